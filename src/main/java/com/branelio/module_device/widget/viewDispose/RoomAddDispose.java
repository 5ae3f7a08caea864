/*
 * Drives the add/edit room screen. The intent's "operation" extra picks the mode: 1 adds a room to
 * the home parsed from "homeInfoStr", and 2 renames the room parsed from "roomInfoStr", prefilling
 * its current name. Save rejects an empty name, shows a loading dialog and calls the view model.
 * Each successful response broadcasts a room change and closes the page. roomLabel copies a tapped
 * label's text into the name field.
 */
package com.branelio.module_device.widget.viewDispose;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.branelio.module_device.R;
import com.branelio.module_device.viewModel.RoomAddViewModel;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_device.widget.bean.RoomInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_user.widget.tools.DialogTools;

/**
 * 房间添加处理类
 */
public class RoomAddDispose extends ViewDisposeBean implements View.OnClickListener {

    private RoomAddViewModel viewModel;
    private TextView txtAddSave;
    private EditText editRoomName;

    // 数据
    private int operation;
    private HomeInfo homeInfo;
    private RoomInfo roomInfo;

    public <T extends AppCompatActivity> RoomAddDispose(T activity) {
        super(activity, RoomAddViewModel.class);
        initIntentData();
        getDispose();
    }

    /**
     * 获取意图数据
     */
    private void initIntentData() {
        // Only the model for the chosen mode is parsed; the other field stays null.
        operation = getActivity().getIntent().getIntExtra("operation", 0);
        if (operation == 1) {
            String dishHomStr = getActivity().getIntent().getStringExtra("homeInfoStr");
            homeInfo = new Gson().fromJson(dishHomStr, HomeInfo.class);
        } else if (operation == 2) {
            String dishRooStr = getActivity().getIntent().getStringExtra("roomInfoStr");
            roomInfo = new Gson().fromJson(dishRooStr, RoomInfo.class);
        }
    }

    /**
     * 获取处理器
     */
    private void getDispose() {
        viewModel = (RoomAddViewModel) getViewModel();
        txtAddSave = (TextView) getActivity().findViewById(R.id.txt_add_save);
        editRoomName = (EditText) getActivity().findViewById(R.id.edit_room_name);
        txtAddSave.setOnClickListener(this);
        // Prefills the name only in edit mode, the only mode where roomInfo is parsed.
        if (operation == 2) {
            editRoomName.setText(roomInfo.getRoomName());
        }
    }

    /**
     * 处理响应结果
     *
     * @param mark        请求的标识
     * @param responseMsg 响应结果
     */
    @Override
    public void disposeResponse(int mark, ResponseMsg responseMsg) {
        // mark 0 is the add response and mark 1 the edit response; each success sends its own room
        // change event and closes the page.
        if (mark == 0) {
            // Code 1000 counts as success; any other code shows the server message and keeps the
            // page open.
            if (responseMsg.getCode() == 1000) {
                DeviceStateManager.change(DeviceChangeState.ROOM_CHANGE_ADD);
                Tools.showToast(getContext(), "添加成功");
                getActivity().finish();
            } else {
                Tools.showToast(getContext(), responseMsg.getMessage());
            }
        } else if (mark == 1) {
            if (responseMsg.getCode() == 1000) {
                DeviceStateManager.change(DeviceChangeState.ROOM_CHANGE_UPD);
                Tools.showToast(getContext(), "修改成功");
                getActivity().finish();
            } else {
                Tools.showToast(getContext(), responseMsg.getMessage());
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_add_save) {
            if (operation == 1) {
                String roomName = editRoomName.getText().toString();
                // Only an exactly empty name is rejected; a name made only of spaces passes
                // because nothing trims it.
                if (roomName.equals("")) {
                    Tools.showToast(getContext(), "请输入房间名称");
                    return;
                }
                // The loading dialog is shown before the request is sent.
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                viewModel.addRoom(homeInfo.getUid(), homeInfo.getHomeId(), roomName);
            } else if (operation == 2) {
                String roomName = editRoomName.getText().toString();
                if (roomName.equals("")) {
                    Tools.showToast(getContext(), "请输入房间名称");
                    return;
                }
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                // Edit mode takes the uid and home id from roomInfo, since homeInfo is not parsed
                // in this mode.
                viewModel.editRoom(roomInfo.getUid(), roomInfo.getHomeId(), roomInfo.getRoomId(), roomName);
            }
        }
    }

    /**
     * 房间标签选择
     * @param view 对应控件
     */
    public void roomLabel(View view) {
        // The view passed in must be a TextView; its text replaces whatever is in the name field.
        TextView textView = (TextView) view;
        editRoomName.setText(textView.getText());
    }
}
