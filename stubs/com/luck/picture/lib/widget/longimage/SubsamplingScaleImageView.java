// Stand-in for PictureSelector 2.x: the long-image view, an ImageView showing the bitmap from its
// top (zoom and pan settings are kept, not acted on).
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuickScaleEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setDoubleTapZoomDuration(int millis) {
    }

    public void setMinimumScaleType(int type) {
    }

    public void setDoubleTapZoomDpi(int dpi) {
    }

    /**
     * Ignores state; the library opens at its scale and centre.
     */
    public void setImage(ImageSource source, ImageViewState state) {
        setScaleType(ScaleType.MATRIX);
        setImageBitmap(source.bitmap);
    }
}
