/*
 * Lets the user name a newly added device and give it a room, then opens the control screen for
 * its product. The device's temporary id and product key come from the launching intent, and the
 * current home is read from shared preferences. The rename dialog and the room chooser each send
 * updateDeviceInfo through the view model. A successful reply refreshes both rows and notifies
 * DeviceStateManager. The confirm button or the back key sends the user on to the device screen
 * and closes this one.
 */
package com.branelio.module_device.widget.viewDispose;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_device.R;
import com.branelio.module_device.viewModel.HomeTempSkipViewModel;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_user.widget.tools.DialogTools;

/**
 * 设置设备名称和房间后跳转至设备页面
 */
public class HomeTempSkipDispose extends ViewDisposeBean implements View.OnClickListener {

    private TextView txtTitleConfirm;
    private TextView txtDeviceName;
    private TextView txtDeviceRoom;

    private ConstraintLayout cntDeviceName;
    private ConstraintLayout cntDeviceRoom;

    private HomeTempSkipViewModel viewModel;

    // 传递过来的临时id
    private String tempId;
    /**
     * Chooses the control screen in skipDevicePage. It must be non-null, because equals is called
     * on it there.
     */
    private String productKey;
    // 当前选中的家庭
    private HomeInfo homeInfo;
    // 更新的房间id
    private long roomId;
    /**
     * Shown after a successful room update; it is set together with roomId from the chooser
     * result.
     */
    private String roomName;
    // 更新的设备别名
    private String updateDeviceAlias;
    // 设备名称
    private String deviceName;
    private String skipType;

    private ShowDialog showDialog = new ShowDialog();
    /**
     * Intent and preference data are read before the views are wired.
     */
    public <T extends AppCompatActivity> HomeTempSkipDispose(T activity) {
        super(activity,HomeTempSkipViewModel.class);
        initIntentData();
        getDispose();
    }

    private void initIntentData () {
        this.tempId = getActivity().getIntent().getStringExtra("tempId");
        this.productKey = getActivity().getIntent().getStringExtra("productKey");
        // 找到当前的家庭
        String homeInfoStr = Tools.getSPValue(getContext(),"nowHomeInfo");
        // The current home comes from shared preferences, not the intent. Its uid is sent with
        // every device update.
        this.homeInfo = new Gson().fromJson(homeInfoStr,HomeInfo.class);
    }

    // 初始化控件
    private void getDispose(){
        viewModel = (HomeTempSkipViewModel) getViewModel();
        txtTitleConfirm = getActivity().findViewById(R.id.txt_title_confirm);
        txtDeviceName = getActivity().findViewById(R.id.txt_device_name);
        txtDeviceRoom = getActivity().findViewById(R.id.txt_device_room);
        cntDeviceName = getActivity().findViewById(R.id.cnt_device_name);
        cntDeviceRoom = getActivity().findViewById(R.id.cnt_device_room);

        txtTitleConfirm.setOnClickListener(this);
        cntDeviceName.setOnClickListener(this);
        cntDeviceRoom.setOnClickListener(this);
    }

    @Override
    public void disposeResponse(int type, ResponseMsg responseMsg) {
        // Only type 0 is handled; replies of any other type are ignored.
        if(type == 0){
            if(responseMsg.getCode() == 1000){
                // Both rows are refreshed from stored fields. After a rename the room row shows
                // the last chosen room, or nothing if none was chosen, and after a room change the
                // name row shows the last alias.
                txtDeviceName.setText(updateDeviceAlias);
                txtDeviceRoom.setText(roomName);
                DeviceStateManager.change(DeviceChangeState.DEVICE_CHANGE_UPD);
            }else{
                Tools.showToast(getContext(),responseMsg.getMessage());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.txt_title_confirm){
            skipDevicePage();
        }else if(view.getId() == R.id.cnt_device_name){
            showInputDeviceName();
        }else if(view.getId()== R.id.cnt_device_room){
            // 选择房间
            ARouter.getInstance().build("/home/room/choose/activity")
                    .withLong("roomId", roomId)
                    .navigation(getActivity(),2000);
        }
    }

    /**
     * The dialog reuses showDialog and stays open while the trimmed input is empty.
     */
    private void showInputDeviceName(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_input_device_name,null);
        EditText editDialogDeviceName = view.findViewById(R.id.edit_dialog_device_name);
        Button btnDialogInputCancel = view.findViewById(R.id.btn_dialog_input_cancel);
        Button btnDialogInputConfirm = view.findViewById(R.id.btn_dialog_input_confirm);
        // Pre-fills the input only when a name is already known.
        if (deviceName != null){
            editDialogDeviceName.setText(deviceName);
        }
        // 设置修改名称的弹窗
        showDialog.createDialog(this.getContext(),view, DialogStyle.CENTER_00);
        showDialog.build().show();
        btnDialogInputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog.build().dismiss();
            }
        });

        // 点击确定时，修改设备名称
        btnDialogInputConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Whitespace-only input counts as empty: "  " trims to "" and only shows a toast.
                if(editDialogDeviceName.getText().toString().trim().equals("")){
                    Tools.showToast(getContext(),"请输入设备名称");
                }else{
                    Tools.getToken(getContext());
                    // The trimmed alias is stored so disposeResponse can display it on success. It
                    // is sent with room id 0L, while a room change sends a null alias instead.
                    updateDeviceAlias = editDialogDeviceName.getText().toString().trim();
                    showDialog.build().dismiss();
                    DialogTools.showLoadingDialog(getActivity(),getShowDialog());
                    // 修改设备信息
                    viewModel.updateDeviceInfo(homeInfo.getUid(),tempId,updateDeviceAlias, 0L);
                }
            }
        });
    }



    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == 2000){
            if(resultCode == 2001){
                if(data != null){
                    // A missing roomId extra reads as 0, which counts as no choice, so no request
                    // is made.
                    long chooseRoomId = data.getLongExtra("roomId",0);
                    String chooseRoomName = data.getStringExtra("roomName");
                    if(chooseRoomId != 0){
                        this.roomId = chooseRoomId;
                        this.roomName = chooseRoomName;
                        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
                        // 修改设备信息
                        viewModel.updateDeviceInfo(homeInfo.getUid(),tempId,null, roomId);
                    }
                }
            }
        }
    }

    private void skipDevicePage(){
        // Each listed product key maps to one route that carries tempId. An unlisted key opens
        // nothing.
        if(productKey.equals("HXB25190813_BLE")){
            // 调光灯
            ARouter.getInstance().build("/light01/ble/activity")
                    .withString("tempId", tempId)
                    .navigation();
        }else if(productKey.equals("000000002")){
            // 调光灯
            ARouter.getInstance().build("/lamp01/control/activity")
                    .withString("tempId", tempId)
                    .navigation();
        }else if(productKey.equals("000000003")){
            // 风扇
            ARouter.getInstance().build("/fan01/control/activity")
                    .withString("tempId", tempId)
                    .navigation();
        }else if(productKey.equals("000000004")){
            // 色彩闹钟
            ARouter.getInstance().build("/clock01/home/activity")
                    .withString("tempId", tempId)
                    .navigation();
        }else if(productKey.equals("000000005")){
            // 小样
            ARouter.getInstance().build("/neck01/fragment/activity")
                    .withString("tempId", tempId)
                    .navigation();
        }else if(productKey.equals("HXBlueTooth")){
            // 小香薰
            ARouter.getInstance().build("/mox01/device/activity")
                    .withString("tempId", tempId)
                    .navigation();
        }else if(productKey.equals("HXBSwitch01")){
            // 开关
            ARouter.getInstance().build("/switch01/power/activity")
                    .withString("tempId", tempId)
                    .navigation();
        }

        // The activity finishes whether or not a route matched.
        getActivity().finish();
    }

    // 返回键时跳转到设备页面
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The key is handled here only when the passed code matches the event's own key code;
        // otherwise the activity's onKeyDown decides.
        if(keyCode == event.getKeyCode()){
            switch (keyCode){
                case 4:
                    // The back key also moves on to the device screen, then returns false so the
                    // event is not reported as consumed.
                    skipDevicePage();
                    return false;
                default:
                    return this.getActivity().onKeyDown(keyCode,event);
            }

        }else{
            return this.getActivity().onKeyDown(keyCode,event);
        }
    }
}
