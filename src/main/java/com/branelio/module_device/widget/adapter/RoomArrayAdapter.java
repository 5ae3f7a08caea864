/*
 * Shows one room name per RoomInfo in a RecyclerView and forwards taps as positions.
 * onBindViewHolder tags each item view with its position and sets the adapter as its click
 * handler. onClick then passes that tag to the listener given through setOnItemClickListener, and
 * does nothing while none is set.
 */
package com.branelio.module_device.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.RoomInfo;
import com.branelio.module_widget.listener.OnItemClickListener;

import java.util.List;

public class RoomArrayAdapter extends RecyclerView.Adapter<RoomArrayAdapter.RoomArrayHolder> implements View.OnClickListener {

    private Context context;
    private List<RoomInfo> data;
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;

    public RoomArrayAdapter(Context context, List<RoomInfo> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RoomArrayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_room_array, parent, false);
        return new RoomArrayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomArrayHolder holder, int position) {
        // The tag holds the position from this bind, and onClick reads it back, so a tap reports
        // the row as it was when last bound.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        String roomName = data.get(position).getRoomName();
        holder.txtRoomName.setText(roomName);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast unboxes the Integer tag set in onBindViewHolder.
            listener.onItemClick((int) v.getTag());
        }
    }

    class RoomArrayHolder extends RecyclerView.ViewHolder {

        TextView txtRoomName;

        public RoomArrayHolder(@NonNull View itemView) {
            super(itemView);
            txtRoomName = itemView.findViewById(R.id.txt_room_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
