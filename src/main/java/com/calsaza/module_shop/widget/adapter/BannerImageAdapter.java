/*
 * Shows a banner of BannerInfo items, loading each picture URL into a full-size, center-cropped
 * ImageView with Glide, and reports taps by item position. The adapter itself is the click
 * listener for every bound image: binding stores the position in the view's tag, and onClick reads
 * it back and passes it to the listener given at construction.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.widget.bean.BannerInfo;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<BannerInfo, BannerImageAdapter.BannerViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * May be null, in which case taps are ignored.
     */
    private OnItemClickListener bannerItemClickListener;

    public BannerImageAdapter(Context context, List<BannerInfo> datas, OnItemClickListener bannerItemClickListener) {
        super(datas);
        this.context = context;
        this.bannerItemClickListener = bannerItemClickListener;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerInfo data, int position, int size) {
        Glide.with(context).load(data.getPicUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
        // Set on every bind because holders are reused, so the tag matches the item currently
        // shown.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(bannerItemClickListener != null){
            // The cast relies on the Integer tag set in onBindView; for example, a tap on the
            // third image sends 2.
            bannerItemClickListener.onItemClick((int)v.getTag());
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
