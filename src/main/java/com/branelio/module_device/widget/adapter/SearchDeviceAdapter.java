/*
 * Lists found devices as picture-and-name cards in a RecyclerView and reports taps by position.
 * Binding tags each item view with its position, loads the DeviceItem's preview picture through
 * Glide with a cross-fade, and shows its device name. onClick passes the tag to the listener set
 * through setListener. It uses the same card layout as SearchCategoryAdapter, so both lists look
 * alike.
 */
package com.branelio.module_device.widget.adapter;

import android.annotation.SuppressLint;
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

public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceAdapter.DeviceViewHolder> implements View.OnClickListener {

    private Context context;
    private List<DeviceItem> data;
    private OnItemClickListener listener;

    public SearchDeviceAdapter(Context context, List<DeviceItem> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public SearchDeviceAdapter.DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_device_table, parent, false);
        return new SearchDeviceAdapter.DeviceViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SearchDeviceAdapter.DeviceViewHolder holder, int position) {
        // The position stored here is the value onClick hands on, so it reflects the list as of
        // this bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        Glide.with(context).load(data.get(position).getPreviewPic())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgDevicePicture);
        // The text is set on every bind so a recycled card never keeps the previous device's name.
        holder.txtDeviceName.setText(data.get(position).getDeviceName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Does nothing while no listener is set.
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
