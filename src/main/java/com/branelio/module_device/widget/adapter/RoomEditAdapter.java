/*
 * Lists rooms in an editable RecyclerView where each row has a remove button and a drag handle.
 * Tapping the remove image reports the row's position to the listener set with
 * setOnItemClickListener. Long-pressing the handle asks the ItemTouchHelper given to the
 * constructor to start dragging that row. The adapter never reorders its data itself; it only
 * starts the drag.
 */
package com.branelio.module_device.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.RoomInfo;
import com.branelio.module_widget.listener.OnItemClickListener;

import java.util.List;

public class RoomEditAdapter extends RecyclerView.Adapter<RoomEditAdapter.RoomArrayEditHolder> implements View.OnClickListener {

    private Context context;
    private List<RoomInfo> data;
    /**
     * Must be non-null whenever a handle is long-pressed, since startDrag is called on it.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Null until setOnItemClickListener is called; remove taps are dropped while it is null.
     */
    private OnItemClickListener removeListener;

    public RoomEditAdapter(Context context, List<RoomInfo> data, ItemTouchHelper itemTouchHelper) {
        this.context = context;
        this.data = data;
        this.itemTouchHelper = itemTouchHelper;
    }

    @NonNull
    @Override
    public RoomArrayEditHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_room_array_edit, parent, false);
        return new RoomArrayEditHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RoomArrayEditHolder holder, int position) {
        String roomName = data.get(position).getRoomName();
        // Only the remove image carries the position tag and the click listener, so tapping
        // elsewhere in the row reports nothing.
        holder.imgRoomRemove.setTag(position);
        holder.imgRoomRemove.setOnClickListener(this);
        holder.txtRoomName.setText(roomName);
        // The holder is captured as final, so the drag starts for whichever row this holder shows
        // at the moment of the press.
        holder.imgRoomMove.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemTouchHelper.startDrag(holder);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // The id check limits reports to the remove image, and the position comes from the tag set
        // at bind time.
        if (removeListener != null && v.getId() == R.id.img_room_remove) {
            removeListener.onItemClick((int) v.getTag());
        }
    }

    class RoomArrayEditHolder extends RecyclerView.ViewHolder {

        ImageView imgRoomRemove;
        TextView txtRoomName;
        ImageView imgRoomMove;

        public RoomArrayEditHolder(@NonNull View itemView) {
            super(itemView);
            imgRoomRemove = itemView.findViewById(R.id.img_room_remove);
            txtRoomName = itemView.findViewById(R.id.txt_room_name);
            imgRoomMove = itemView.findViewById(R.id.img_room_move);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.removeListener = listener;
    }
}
