/*
 * Renders a list of rooms for picking one, marking the room whose id equals roomId with a
 * highlight colour and a visible check image. Rows are recycled through a ViewHolder stored in the
 * view tag. Every getView resets both colour and image visibility, so reused rows lose the
 * previous mark. roomId is set through setRoomId, and the list shows the change once it redraws.
 */
package com.branelio.module_device.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.RoomInfo;

import java.util.List;

public class RoomChooseArrayAdapter extends BaseAdapter {

    /**
     * Defaults to 0, and 0 means nothing is marked. getView then styles every row as unselected,
     * even a room whose own id is 0.
     */
    private long roomId;
    private Context context;
    private List<RoomInfo> data;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public RoomChooseArrayAdapter(Context context, List<RoomInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids are not tied to rooms.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Without a recycled row, one is inflated and its image and name views are cached in the
        // tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_room_choose_table, parent, false);
            viewHolder.imgRoomChoose = (ImageView) convertView.findViewById(R.id.img_room_choose);
            viewHolder.txtRoomName = (TextView) convertView.findViewById(R.id.txt_room_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RoomInfo roomInfo = data.get(position);
        viewHolder.txtRoomName.setText(roomInfo.getRoomName());
        // Example: with roomId 5, the row whose getRoomId() is 5 turns #1296db with its image
        // shown, and all other rows get #555555 with the image GONE.
        if (roomId != 0) {
            if (data.get(position).getRoomId() == roomId) {
                viewHolder.txtRoomName.setTextColor(Color.parseColor("#1296db"));
                viewHolder.imgRoomChoose.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtRoomName.setTextColor(Color.parseColor("#555555"));
                viewHolder.imgRoomChoose.setVisibility(View.GONE);
            }
        } else {
            viewHolder.txtRoomName.setTextColor(Color.parseColor("#555555"));
            viewHolder.imgRoomChoose.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imgRoomChoose;
        TextView txtRoomName;
    }
}
