/*
 * Displays device categories in a RecyclerView as picture-and-name cards and reports taps by
 * position. Each bind tags the item view with its position, loads the category's image URL through
 * Glide with a cross-fade, and sets the name. onClick forwards the stored tag to the listener from
 * setListener, if one is set.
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
import com.branelio.module_device.widget.bean.DeviceCategory;
import com.branelio.module_widget.listener.OnItemClickListener;

import java.util.List;

public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.DeviceViewHolder> implements View.OnClickListener {

    private Context context;
    private List<DeviceCategory> data;
    /**
     * Null until setListener is called; taps are dropped while it is null.
     */
    private OnItemClickListener listener;

    public SearchCategoryAdapter(Context context, List<DeviceCategory> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the card layout with SearchDeviceAdapter; the holder looks up img_device_picture
        // and txt_device_name in it.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_device_table, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // Glide loads asynchronously. Starting a new load on every bind replaces whatever image a
        // recycled card still shows.
        Glide.with(context).load(data.get(position).getUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgDevicePicture);
        holder.txtDeviceName.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Unboxes the Integer position set as the tag in onBindViewHolder.
            listener.onItemClick((int) v.getTag());
        }
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        ImageView imgDevicePicture;
        TextView txtDeviceName;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            imgDevicePicture = itemView.findViewById(R.id.img_device_picture);
            txtDeviceName = itemView.findViewById(R.id.txt_device_name);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
