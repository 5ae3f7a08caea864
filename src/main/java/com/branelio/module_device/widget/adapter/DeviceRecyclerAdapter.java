/*
 * Renders devices as tiles from one layout, each with a preview picture and a name, and reports a
 * tapped tile's position to an optional OnItemClickListener. The adapter itself is the click
 * listener for every tile and tells them apart by the position stored in each item view's tag
 * during binding.
 */
package com.branelio.module_device.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.DeviceItem;
import com.branelio.module_widget.listener.OnItemClickListener;

import java.util.List;

public class DeviceRecyclerAdapter extends RecyclerView.Adapter<DeviceRecyclerAdapter.DeviceViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Kept by reference from the constructor and read on every bind and count, so the caller's
     * later changes show after a notify call.
     */
    private List<DeviceItem> data;
    private OnItemClickListener listener;

    public DeviceRecyclerAdapter(Context context, List<DeviceItem> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_device_table, parent, false);

        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // The tag and listener are set on every bind, so a recycled holder reports its new
        // position and not the one it was first bound to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // Glide loads getPreviewPic into the tile's image with a cross-fade.
        Glide.with(context).load(data.get(position).getPreviewPic())
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.imgDevicePicture);
        holder.txtDeviceName.setText(data.get(position).getDeviceName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until setListener has supplied a listener.
        if (listener != null) {
            listener.onItemClick((int) v.getTag());
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDevicePicture;
        TextView txtDeviceName;

        public DeviceViewHolder(View view) {
            super(view);
            imgDevicePicture = view.findViewById(R.id.img_device_picture);
            txtDeviceName = view.findViewById(R.id.txt_device_name);
        }
    }
}
