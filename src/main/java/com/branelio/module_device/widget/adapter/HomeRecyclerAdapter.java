/*
 * Binds a RecyclerView of DataCategory entries as device cards and reports taps by adapter
 * position. getItemViewType returns each entry's own type, but onCreateViewHolder gives every type
 * the same device-card holder. onBindViewHolder stores the position as the item view's tag and
 * registers the adapter itself as the click handler. onClick reads that tag back and hands it to
 * the OnItemClickListener set through setListener. Only entries of type 0 get their card filled
 * with a picture and a name.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.DataCategory;
import com.branelio.module_device.widget.bean.DeviceInfo;

import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<DataCategory> data;
    private LayoutInflater layoutInflater;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemClickListener listener;

    public HomeRecyclerAdapter(Context context, List<DataCategory> data) {
        this.context = context;
        this.data = data;
        // The inflater is created once here and reused for every card.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Whatever int the entry holds becomes the view type, and RecyclerView only reuses holders
        // between entries of equal type.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView = layoutInflater.inflate(R.layout.adapter_home_device_table, parent, false);
        return new DeviceRecyclerHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag is the position at bind time. onClick unboxes it, so the tag must stay an
        // Integer.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (data.get(position).getType() == 0) {
            DeviceRecyclerHolder recyclerHolder = (DeviceRecyclerHolder) holder;
            // Entries of type 0 must carry a DeviceInfo payload, otherwise this cast throws
            // ClassCastException.
            DeviceInfo deviceInfo = (DeviceInfo) data.get(position).getData();
            // Glide loads the picture asynchronously into the card's image and cross-fades it in
            // when ready.
            Glide.with(context).load(deviceInfo.getProductPicture())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(recyclerHolder.imgHomeDevicePicture);
            recyclerHolder.txtBindDeviceHint.setVisibility(View.VISIBLE);
            String deviceName = deviceInfo.getDeviceName();
            // Falls back to the product name when the device name is null or empty; for example, a
            // device named "" shows its product name instead.
            if (deviceName != null && !deviceName.equals("")) {
                recyclerHolder.txtHomeDeviceName.setText(deviceName);
            } else {
                String productName = deviceInfo.getProductName();
                recyclerHolder.txtHomeDeviceName.setText(productName);
            }
            // Alpha 0 makes the room label invisible while it still keeps its layout space, unlike
            // GONE.
            recyclerHolder.txtHomeDeviceRoom.setAlpha(0);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class DeviceRecyclerHolder extends RecyclerView.ViewHolder {

        private ImageView imgHomeDevicePicture;
        TextView txtHomeDeviceName;
        TextView txtHomeDeviceRoom;
        CardView carDeviceOnlineHint;
        TextView txtDeviceOnlineHint;
        ImageView imgHomeDeviceOnOff;
        TextView txtBindDeviceHint;

        public DeviceRecyclerHolder(@NonNull View itemView) {
            super(itemView);
            imgHomeDevicePicture = itemView.findViewById(R.id.img_home_device_picture);
            txtHomeDeviceName = itemView.findViewById(R.id.txt_home_device_name);
            txtHomeDeviceRoom = itemView.findViewById(R.id.txt_home_device_room);
            carDeviceOnlineHint = itemView.findViewById(R.id.car_device_online_hint);
            txtDeviceOnlineHint = itemView.findViewById(R.id.txt_device_online_hint);
            imgHomeDeviceOnOff = itemView.findViewById(R.id.img_home_device_on_off);
            txtBindDeviceHint = itemView.findViewById(R.id.txt_bind_device_hint);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Unboxes the position stored by onBindViewHolder.
            listener.onItemClick((int) v.getTag());
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the adapter position of a tapped card.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
