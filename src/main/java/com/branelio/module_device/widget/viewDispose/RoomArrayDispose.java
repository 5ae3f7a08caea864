/*
 * Drives a room list screen for one home, read as JSON from the launching intent: it loads the
 * rooms, shows them in a browse adapter, and switches to an edit adapter where rooms can be
 * deleted or dragged into a new order. Both adapters and the drag callback share one `rooms` list,
 * so a drag or reload changes what either adapter shows. `arrayStatus` records which adapter is
 * attached. A finished drag rebuilds `roomOrder`, which is sent only when editing ends. Every
 * server reply comes back through `disposeResponse`; a successful delete or reorder triggers a
 * fresh list load.
 */
package com.branelio.module_device.widget.viewDispose;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_device.R;
import com.branelio.module_device.view.activity.RoomAddActivity;
import com.branelio.module_device.viewModel.RoomArrayViewModel;
import com.branelio.module_device.widget.adapter.RoomArrayAdapter;
import com.branelio.module_device.widget.adapter.RoomEditAdapter;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_device.widget.bean.RoomInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomArrayDispose extends ViewDisposeBean implements View.OnClickListener {
    private TextView txtRoomEdit;
    private ImageView imgRoomDefault;
    private RecyclerView recRoomArray;
    private CardView carRoomAdd;

    private RoomArrayAdapter arrayAdapter;
    private RoomEditAdapter editAdapter;
    private RoomArrayViewModel viewModel;
    /**
     * Filled in place by `disposeResponse` and reordered in place by `onMove`; both adapters hold
     * this same instance.
     */
    private List<RoomInfo> rooms = new ArrayList<>();
    /**
     * Holds the reorder payload, rebuilt when a drag ends and sent when editing is finished; it is
     * cleared once sent, so a later edit session sends an order only after a new drag.
     */
    private List<RoomInfo> roomOrder = new ArrayList<>();
    /**
     * 1 means the browse adapter is attached and 2 the edit adapter; it also picks which adapter
     * is notified when the list reloads.
     */
    private int arrayStatus = 1;

    private HomeInfo homeInfo;

    private ShowDialog showDialog = new ShowDialog();

    /**
     * Field initializers, including `mItemHelper` and the lists, run before this body, so
     * `getDispose` can attach the helper and build adapters over a non-null list.
     */
    public <T extends AppCompatActivity> RoomArrayDispose(T activity){
        super(activity, RoomArrayViewModel.class);
        initIntentData();
        getDispose();
    }

    /**
     * Every list, delete and add request reads its uid and home id from the `HomeInfo` parsed
     * here.
     */
    private void initIntentData(){
        String homeInfoStr = getActivity().getIntent().getStringExtra("homeInfoStr");
        Gson gson = new Gson();
        homeInfo = gson.fromJson(homeInfoStr, HomeInfo.class);

    }

    private void getDispose(){
        viewModel = (RoomArrayViewModel) getViewModel();
        txtRoomEdit = getActivity().findViewById(R.id.txt_room_edit);
        imgRoomDefault = getActivity().findViewById(R.id.img_room_default);
        recRoomArray = getActivity().findViewById(R.id.rec_room_array);
        carRoomAdd = getActivity().findViewById(R.id.car_room_add);
        // Long-press drag is turned off in the callback; the edit adapter receives this same
        // helper in its constructor.
        mItemHelper.attachToRecyclerView(recRoomArray);
        txtRoomEdit.setOnClickListener(this);
        carRoomAdd.setOnClickListener(this);

        initAdapter();
    }

    private void initAdapter(){
        arrayAdapter = new RoomArrayAdapter(getContext(), rooms);
        editAdapter = new RoomEditAdapter(getContext(), rooms, mItemHelper);

        arrayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The browse adapter indexes `rooms` directly, so the position maps straight to
                // the tapped room. It sends operation 2 with the room's JSON, while the add card
                // sends operation 1 with the home's JSON.
                RoomInfo roomInfo = rooms.get(position);
                Intent intent = new Intent(getContext(), RoomAddActivity.class);
                intent.putExtra("operation", 2);
                intent.putExtra("roomInfoStr", new Gson().toJson(roomInfo));
                getActivity().startActivity(intent);
            }
        });

        editAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Name and id are read when the item is tapped; passing `roomId` into the dialog
                // keeps the confirm button bound to this room even if the list reloads meanwhile.
                String dialogStr = "确定要删除“"+ rooms.get(position).getRoomName() +"”吗？";
                long roomId = rooms.get(position).getRoomId();
                showDeleteDialog(dialogStr, roomId);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recRoomArray.setLayoutManager(linearLayoutManager);
        // The screen opens in browse mode, matching `arrayStatus` = 1.
        recRoomArray.setAdapter(arrayAdapter);
    }

    private void getRoomArray(){
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        viewModel.getRoomArray(homeInfo.getUid(), homeInfo.getHomeId());
    }

    /**
     * Each call inflates a fresh layout into the shared `showDialog`. Confirm closes this dialog
     * before showing the loading dialog, and the delete result returns as requestType 1.
     */
    private void showDeleteDialog(String dialogStr, long roomId){
        View deleteRoomView = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_room, null);
        TextView txtDeleteContent = deleteRoomView.findViewById(R.id.txt_delete_content);
        TextView txtDeleteCancel = deleteRoomView.findViewById(R.id.txt_delete_cancel);
        TextView txtDeleteConfirm = deleteRoomView.findViewById(R.id.txt_delete_confirm);
        showDialog.createDialog(getContext(), deleteRoomView, DialogStyle.CENTER_03);
        showDialog.build().show();
        txtDeleteContent.setText(dialogStr);

        txtDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.build().dismiss();
            }
        });

        txtDeleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.build().dismiss();
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                viewModel.deleteRoom(homeInfo.getUid(), homeInfo.getHomeId(), roomId);
            }
        });
    }

    @Override
    public void disposeResponse(int requestType, ResponseMsg responseMsg) {
        if(requestType == 0){            //房间列表
            if(responseMsg.getCode() == 1000){
                String dataBean = responseMsg.getJsonBean();
                Gson gson = new Gson();
                // Gson returns null for a null or empty body, which leaves the list empty.
                List<RoomInfo> roomInfoList = gson.fromJson(dataBean, new TypeToken<List<RoomInfo>>(){}.getType());
                // The list is cleared and refilled rather than replaced, because both adapters
                // keep a reference to this instance.
                rooms.clear();
                if(roomInfoList != null){
                    rooms.addAll(roomInfoList);
                }

                if(rooms.size() > 0){
                    imgRoomDefault.setVisibility(View.GONE);

                    // Only the attached adapter is notified; the other one reads the same list
                    // when `setAdapter` attaches it again.
                    if(arrayStatus == 1){
                        arrayAdapter.notifyDataSetChanged();
                    }else{
                        editAdapter.notifyDataSetChanged();
                    }

                }else{
                    if(arrayStatus == 1){
                        arrayAdapter.notifyDataSetChanged();
                    }else{
                        editAdapter.notifyDataSetChanged();
                    }
                    imgRoomDefault.setVisibility(View.VISIBLE);
                }

                // The edit button is shown only while at least one room exists.
                if(rooms.size() > 0){
                    txtRoomEdit.setVisibility(View.VISIBLE);
                }else{
                    txtRoomEdit.setVisibility(View.GONE);
                }
            }else{
                Tools.showToast(getContext(), responseMsg.getMessage());
            }
        }else if(requestType == 1){         //删除房间
            if(responseMsg.getCode() == 1000){
                Tools.showToast(getContext(), "删除成功");
                // This reload shows no loading dialog; its result arrives as requestType 0 and
                // redraws the list.
                viewModel.getRoomArray(homeInfo.getUid(), homeInfo.getHomeId());

                DeviceStateManager.change(DeviceChangeState.ROOM_CHANGE_DEL);
            }else{
                Tools.showToast(getContext(), responseMsg.getMessage());
            }
        }else if(requestType == 2){         //修改房间排序
            if(responseMsg.getCode() == 1000){
                // The list is fetched again after a successful reorder, so the screen shows the
                // order as the server now holds it.
                viewModel.getRoomArray(homeInfo.getUid(), homeInfo.getHomeId());
                DeviceStateManager.change(DeviceChangeState.ROOM_CHANGE_UPD);
            }else {
                Tools.showToast(getContext(), responseMsg.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The same button toggles between modes: entering edit swaps in `editAdapter`, and leaving
        // edit swaps back and may send the order.
        if(v.getId() ==  R.id.txt_room_edit){
            if(arrayStatus == 1){
                arrayStatus = 2;
                recRoomArray.setAdapter(editAdapter);
                txtRoomEdit.setText("完成");
            }else {
                arrayStatus = 1;
                recRoomArray.setAdapter(arrayAdapter);
                txtRoomEdit.setText("编辑");

                // An order is sent only when a drag has ended since the last order was sent.
                if(roomOrder.size() > 0){
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());

                    Gson gson = new Gson();
                    // The JSON string is built before the list is cleared, so the sent payload
                    // keeps the order. Example: rooms with ids 7 and 9 dragged to [9, 7] send two
                    // entries, id 9 with order 1 and id 7 with order 2.
                    String roomOrderStr = gson.toJson(roomOrder);
                    roomOrder.clear();
                    viewModel.updateOrder(roomOrderStr);
                }
            }
        }

        if(v.getId() == R.id.car_room_add){
            Intent intent = new Intent(getContext(), RoomAddActivity.class);
            intent.putExtra("operation", 1);
            intent.putExtra("homeInfoStr", new Gson().toJson(homeInfo));
            getActivity().startActivity(intent);
        }
    }

    /**
     * Each call shows the loading dialog and requests the list again, so a list changed from
     * `RoomAddActivity` is shown afresh when this runs.
     */
    public void onResume() {
        getRoomArray();
    }

    /**
     * Drives drag-to-reorder in edit mode; drag and reorder only, since the swipe flags are 0.
     */
    ItemTouchHelper mItemHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int dragFlags = 0;
            if(layoutManager instanceof GridLayoutManager){
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Adjacent swaps shift the items between the two positions by one place. Example: from
            // 0 to 2 swaps (0,1) then (1,2), so the dragged room lands at index 2 and rooms 1 and
            // 2 move up to 0 and 1.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if(from < to){
                for(int i = from; i < to; i++){
                    Collections.swap(rooms, i, i+1);
                }
            } else{
                for(int i = from; i > to; i--){
                    Collections.swap(rooms, i, i-1);
                }
            }

            // Only `editAdapter` is notified, because drags happen while it is attached.
            editAdapter.notifyItemMoved(from, to);
            return true;
        }

        // Never reached, because `getMovementFlags` gives no swipe directions.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            Log.i("onSelectedChanged", "" + actionState);
            super.onSelectedChanged(viewHolder, actionState);
            // For non-idle states the library passes the selected holder, so `viewHolder` is
            // non-null here; the dragged row turns light gray.
            if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }else {
                // Returning to idle marks the end of a drag, so the whole order is rebuilt as
                // 1-based positions from the current `rooms`. Only the room id and order are set
                // on each entry.
                roomOrder.clear();
                for(int i=0; i<rooms.size(); i++){
                    RoomInfo roomInfo = new RoomInfo();
                    roomInfo.setRoomId(rooms.get(i).getRoomId());
                    roomInfo.setRoomOrder(i+1);
                    roomOrder.add(roomInfo);
                }
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Color 0 is fully transparent, undoing the gray highlight when the row is released.
            viewHolder.itemView.setBackgroundColor(0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long press does not start a drag here.
            return false;
        }
    });
}
