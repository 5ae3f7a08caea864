/*
 * Lets the user pick a room of the current home, which is read from shared preferences, and
 * returns the choice to the calling activity. The list loads as soon as this object is built. A
 * tap records the room's id and name and makes the adapter redraw its marker. Save finishes with
 * result code 2001 unless the preset room is still the one chosen. The add card opens
 * `RoomAddActivity` for a new room.
 */
package com.branelio.module_device.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_device.R;
import com.branelio.module_device.view.activity.RoomAddActivity;
import com.branelio.module_device.viewModel.RoomChooseViewModel;
import com.branelio.module_device.widget.adapter.RoomChooseArrayAdapter;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_device.widget.bean.RoomInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.ArrayList;
import java.util.List;

public class RoomChooseDispose extends ViewDisposeBean implements View.OnClickListener {
    private TextView txtHomeAddSave;
    private ListView listRoomTable;
    private ImageView imgRoomDefault;
    private CardView carAddRoomSkip;

    private RoomChooseArrayAdapter arrayAdapter;
    private RoomChooseViewModel viewModel;

    private List<RoomInfo> rooms = new ArrayList<>();
    private HomeInfo homeInfo;
    /**
     * Holds the current selection; it stays 0 until `setRoomId` or a tap sets it.
     */
    private long roomId;
    private String roomName;
    /**
     * Holds the room passed to `setRoomId`, so save can tell whether the user picked a different
     * one.
     */
    long oldRoomId;

    private ShowDialog showDialog = new ShowDialog();

    public <T extends AppCompatActivity> RoomChooseDispose(T activity){
        super(activity, RoomChooseViewModel.class);
        // Runs before setRoomId can be called, so initAdapter passes roomId 0 to the adapter;
        // setRoomId then hands the caller's room to the adapter, marked when the rooms arrive.
        getDispose();
    }

    /**
     * Records the id both as the current selection and as the original, and gives it to the
     * adapter so that room is marked when the list arrives.
     */
    public void setRoomId(long roomId){
        this.roomId = roomId;
        arrayAdapter.setRoomId(roomId);
        this.oldRoomId = roomId;
    }

    private void getDispose(){
        // The home comes from the stored `nowHomeInfo` JSON rather than from the intent.
        homeInfo = new Gson().fromJson(Tools.getSPValue(getContext(), "nowHomeInfo"), HomeInfo.class);

        viewModel = (RoomChooseViewModel) getViewModel();
        txtHomeAddSave = getActivity().findViewById(R.id.txt_home_add_save);
        listRoomTable = getActivity().findViewById(R.id.list_room_table);
        imgRoomDefault = getActivity().findViewById(R.id.img_room_default);
        carAddRoomSkip = getActivity().findViewById(R.id.car_add_room_skip);
        txtHomeAddSave.setOnClickListener(this);
        carAddRoomSkip.setOnClickListener(this);

        initAdapter();
        setItemClick();

        // The load starts here, and its result arrives in `disposeResponse` as requestType 0.
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        viewModel.getRoomList(homeInfo.getUid(), homeInfo.getHomeId());
    }

    @Override
    public void disposeResponse(int requestType, ResponseMsg responseMsg) {
        if(requestType == 0){
            try {
                if(responseMsg.getCode() == 1000){
                    String dataBean = responseMsg.getJsonBean();
                    Gson gson = new Gson();
                    List<RoomInfo> roomInfoList = gson.fromJson(dataBean, new TypeToken<List<RoomInfo>>(){}.getType());
                    rooms.clear();
                    rooms.addAll(roomInfoList);
                    arrayAdapter.notifyDataSetChanged();
                    if(rooms.size() > 0){
                        imgRoomDefault.setVisibility(View.GONE);
                    }else {
                        imgRoomDefault.setVisibility(View.VISIBLE);
                    }
                }else{
                    Tools.showToast(getContext(), responseMsg.getMessage());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_home_add_save){
            // Example: after `setRoomId(5)` with no tap, 5 == 5 and it is non-zero, so a toast
            // asks the user to choose another room. With no preset, both ids are 0, so save
            // returns roomId 0 and the name set by the last tap, or null if there was none.
            if(oldRoomId == roomId && roomId != 0){
                Tools.showToast(getContext(), "请选择要更换的房间");
            }else {
                Intent intent = new Intent();
                intent.putExtra("roomId", roomId);
                intent.putExtra("roomName", roomName);
                // The caller receives the choice under result code 2001 with extras `roomId` and
                // `roomName`.
                getActivity().setResult(2001, intent);
                getActivity().finish();
            }
        }

        if(v.getId() == R.id.car_add_room_skip){
            Intent intent = new Intent(getContext(), RoomAddActivity.class);
            intent.putExtra("operation", 1);
            // The stored home JSON string is forwarded as is, without re-serializing.
            intent.putExtra("homeInfoStr", Tools.getSPValue(getContext(), "nowHomeInfo"));
            getActivity().startActivity(intent);
        }
    }

    private void initAdapter(){
        arrayAdapter = new RoomChooseArrayAdapter(getContext(), rooms);
        arrayAdapter.setRoomId(roomId);
        listRoomTable.setAdapter(arrayAdapter);
    }

    private void setItemClick(){
        listRoomTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // `roomName` is set only here, so the returned name always comes from a tapped
                // row.
                RoomChooseDispose.this.roomId = rooms.get(position).getRoomId();
                RoomChooseDispose.this.roomName = rooms.get(position).getRoomName();

                arrayAdapter.setRoomId(roomId);
                arrayAdapter.notifyDataSetChanged();
            }
        });
    }
}
