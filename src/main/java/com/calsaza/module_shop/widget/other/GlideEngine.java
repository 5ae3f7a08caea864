/*
 * Supplies the picture selector library's ImageEngine with Glide loads for full, long, folder, GIF
 * and grid images, each call starting a new Glide request bound to the given context. The two
 * long-image overloads load a bitmap, ask MediaUtils whether its proportions count as a long
 * image, and show either the plain ImageView or the SubsamplingScaleImageView while hiding the
 * other. The constructor is private, so the only instance is the one createGlideEngine builds
 * lazily; the class keeps no other state.
 */
package com.calsaza.module_shop.widget.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.calsaza.module_shop.R;

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Plain load with Glide's defaults, sized to the target view.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, @NonNull SubsamplingScaleImageView longImageView, @Nullable OnImageCompleteCallback callback) {
        // Loads as a Bitmap rather than a Drawable so the pixel width and height are available for
        // the long-image test in setResource.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // The super call keeps ImageViewTarget's placeholder handling; the
                        // callback is optional, so each use checks it for null.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load also ends loading, so the indicator is hidden here as well
                        // as on success.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // Loading is hidden before the null check, so it ends even when a null
                        // bitmap arrives; in that case both views are left unchanged.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            // Both views are driven by the same flag, so exactly one is VISIBLE
                            // and the other GONE.
                            longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                            // 加载长图处理
                            if (eqLongImg) {
                                // 加载长图处理
                                longImageView.setQuickScaleEnabled(true);
                                // Zoom, pan and quick scale let the tall bitmap be scrolled and
                                // enlarged; a double tap zooms over 100 ms.
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                // The bitmap is handed over already decoded, with an initial state
                                // of scale 0, centre (0,0) and orientation 0.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, @NonNull SubsamplingScaleImageView longImageView) {
        // Same long-image routing as the overload above, but with no loading callback and only
        // ImageViewTarget's default start and failure handling.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (resource != null) {
                            // 判断加载的是否是长图
                            boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                            // 加载长图处理
                            if (eqLongImg) {
                                // 加载长图处理
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadFolderImage(@NonNull final Context context, String url, @NonNull final ImageView imageView) {
        // Thumbnail request: the size is fixed at 180 by 180, and sizeMultiplier 0.5 halves it, so
        // Glide decodes about 90 by 90 pixels, center-cropped, with the placeholder shown
        // meanwhile.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces BitmapImageViewTarget's direct bitmap set, so the corners are
                        // rounded by 8 pixels before the image is shown.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, String url, @NonNull ImageView imageView) {
        // asGif requests an animated GIF drawable, so the image plays in the view.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, String url, @NonNull ImageView imageView) {
        // Grid cells load at a fixed 200 by 200, center-cropped, with the same placeholder as
        // folder thumbnails.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    private GlideEngine() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a thread that waited on the lock from building a second instance.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

}
