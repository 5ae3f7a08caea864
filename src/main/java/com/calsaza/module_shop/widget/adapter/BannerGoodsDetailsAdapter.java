/*
 * Feeds a banner with a list of image source strings, showing each as a full-size, center-cropped
 * ImageView that Glide fills with a cross-fade. Holders are built in code without a layout file,
 * and each binding only reloads the image.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerGoodsDetailsAdapter extends BannerAdapter<String, BannerGoodsDetailsAdapter.BannerViewHolder> {

    private Context context;

    public BannerGoodsDetailsAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is created with the parent's context, while image loading uses the context
        // passed to the constructor.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        Glide.with(context).load(data).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
    }

    /**
     * Wraps the bare ImageView so binding can reach it without a lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
