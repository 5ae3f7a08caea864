/*
 * Runs the device settings screen for the activity passed in. The constructor reads the device key
 * (tempId) from the intent and the current home from SharedPreferences, binds views and clicks,
 * shows a loading dialog and requests device info. Clicks open a rename dialog, the room chooser,
 * or a delete confirmation; the chosen value is kept in a field before the request is sent, and
 * disposeResponse applies it once a reply with that mark and code 1000 arrives. deviceInfo stays
 * null until the first info reply succeeds, and the room click does nothing until then.
 */
package com.branelio.device_settings.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.branelio.device_settings.R;
import com.branelio.device_settings.viewModel.DeviceSettingsViewModel;
import com.branelio.module_device.widget.bean.DeviceInfo;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.manager.ActivityManager;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.HashMap;
import java.util.Map;

public class DeviceSettingsDispose extends ViewDisposeBean implements View.OnClickListener {

    private DeviceSettingsViewModel viewModel;

    /**
     * Reused by both the rename and the delete dialog, each of which calls createDialog on it
     * before showing.
     */
    private ShowDialog showDialog = new ShowDialog();

    /**
     * Values waiting on a server reply: set just before a rename or room request and read by
     * disposeResponse for marks 1 and 2 to update the labels.
     */
    private String updateDeviceAlias, updateRoomName;
    private long updateRoomId;

    private HomeInfo homeInfo;

    private TextView txtTitleDeviceName;
    private ImageView imgTitlePicture;
    private ConstraintLayout cntDeviceName, cntDeviceRoom;
    private TextView txtDeviceName, txtDeviceRoom;
    private ImageView imgDeleteDevice;

    private DeviceInfo deviceInfo;

    /**
     * Device key from the intent extra tempId, sent as deviceKey with every request.
     */
    private String tempId;
    public <T extends AppCompatActivity> DeviceSettingsDispose(T activity) {
        super(activity, DeviceSettingsViewModel.class);
        // Order matters: getDispose sends the first request using homeInfo and tempId, so both
        // must be read first.
        initIntentData();
        getDispose();
    }

    private void initIntentData(){
        Intent intent = getActivity().getIntent();
        tempId = intent.getStringExtra("tempId");
        Gson gson = new Gson();
        // Current home, parsed from JSON stored under nowHomeInfo; its uid goes with every
        // request.
        homeInfo = gson.fromJson(Tools.getSPValue(getContext(), "nowHomeInfo"), HomeInfo.class);
    }

    private void getDispose(){
        viewModel = (DeviceSettingsViewModel) getViewModel();
        txtTitleDeviceName = getActivity().findViewById(R.id.txt_title_device_name);
        imgTitlePicture = getActivity().findViewById(R.id.img_title_picture);

        cntDeviceName =  getActivity().findViewById(R.id.cnt_device_name);
        cntDeviceRoom = getActivity().findViewById(R.id.cnt_device_room);
        txtDeviceName = getActivity().findViewById(R.id.txt_device_name);
        txtDeviceRoom = getActivity().findViewById(R.id.txt_device_room);
        imgDeleteDevice = getActivity().findViewById(R.id.img_delete_device);

        cntDeviceName.setOnClickListener(this);
        cntDeviceRoom.setOnClickListener(this);
        imgDeleteDevice.setOnClickListener(this);

        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        // The reply arrives in disposeResponse with mark 0 and fills deviceInfo.
        viewModel.getDeviceInfo(homeInfo.getUid(), tempId);
    }

    // mark: 0 device info, 1 rename, 2 room change, 3 delete
    @Override
    public void disposeResponse(int mark, ResponseMsg responseMsg) {
        // Any exception in handling, such as a JSON parse failure, is printed and swallowed,
        // leaving the views as they were.
        try{
            if(mark == 0){
                // Only code 1000 counts as success; any other code shows the reply's message as a
                // toast.
                if(responseMsg.getCode() == 1000){
                    deviceInfo = new Gson().fromJson(responseMsg.getJsonBean(), DeviceInfo.class);
                    txtTitleDeviceName.setText(deviceInfo.getProductName());
                    // A null or empty device name falls back to the product name, e.g. deviceName
                    // "" shows productName.
                    if(deviceInfo.getDeviceName() == null || deviceInfo.getDeviceName().equals("")){
                        txtDeviceName.setText(deviceInfo.getProductName());
                    }else {
                        txtDeviceName.setText(deviceInfo.getDeviceName());
                    }

                    // With no room name the room label keeps whatever the layout shows.
                    if(deviceInfo.getRoomName() != null){
                        txtDeviceRoom.setText(deviceInfo.getRoomName());
                    }

                    Glide.with(getActivity()).load(deviceInfo.getProductPicture()).transition(DrawableTransitionOptions.withCrossFade()).into(imgTitlePicture);
                }else{
                    Tools.showToast(getContext(), responseMsg.getMessage());
                }
            } else if (mark == 1) {
                if(responseMsg.getCode() == 1000){
                    txtDeviceName.setText(updateDeviceAlias);
                    // Keeping deviceInfo in step means the rename dialog later prefills the new
                    // name.
                    deviceInfo.setDeviceName(updateDeviceAlias);
                    Tools.showToast(getContext(), "修改成功");
                    // Reports the change to DeviceStateManager as an update, so listeners
                    // elsewhere can react to it.
                    DeviceStateManager.change(DeviceChangeState.DEVICE_CHANGE_UPD);
                }else{
                    Tools.showToast(getContext(), responseMsg.getMessage());
                }
            }else if(mark == 2){
                if(responseMsg.getCode() == 1000){
                    txtDeviceRoom.setText(updateRoomName);
                    // Only the room id is stored in deviceInfo, so the next chooser launch
                    // preselects the new room; the name lives only in the label.
                    deviceInfo.setRoomId(updateRoomId);
                    Tools.showToast(getContext(), "修改成功");
                    DeviceStateManager.change(DeviceChangeState.DEVICE_CHANGE_UPD);
                }else{
                    Tools.showToast(getContext(), responseMsg.getMessage());
                }
            }else if(mark == 3){
                if(responseMsg.getCode() == 1000){
                    DeviceStateManager.change(DeviceChangeState.DEVICE_CHANGE_DEL);
                    Tools.showToast(getContext(), "设备删除成功");
                    // Closes the older device page through ActivityManager, then this screen,
                    // after reporting the deletion.
                    ActivityManager.finishOldDevicePage();
                    getActivity().finish();
                }else{
                    Tools.showToast(getContext(), responseMsg.getMessage());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cnt_device_name){
            showInputRoomName();
        }else if(v.getId() == R.id.cnt_device_room && deviceInfo != null){
            ARouter.getInstance()
                    .build("/home/room/choose/activity")
                    .withLong("roomId", deviceInfo.getRoomId())
                    .navigation(getActivity(), 2000);
        }else if(v.getId() == R.id.img_delete_device){
            showDeleteDialog();
        }
    }

    private void showInputRoomName(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_input_device_name, null);
        EditText editDialogDeviceName = view.findViewById(R.id.edit_dialog_device_name);
        Button btnCancel = view.findViewById(R.id.btn_dialog_input_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_dialog_input_confirm);
        // Prefills the device name when it is non-null, even if empty, otherwise the product name;
        // the field stays blank if info has not loaded.
        if(deviceInfo != null && deviceInfo.getDeviceName() != null){
            editDialogDeviceName.setText(deviceInfo.getDeviceName());
        }else if(deviceInfo != null){
            editDialogDeviceName.setText(deviceInfo.getProductName());
        }
        showDialog.createDialog(getContext(), view, DialogStyle.CENTER_00);
        showDialog.build().show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.build().dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, e.g. "   " trims to "" and only shows a
                // toast.
                if(editDialogDeviceName.getText().toString().trim().equals("")){
                    Tools.showToast(getContext(), "请输入设备名称");
                }else{
                    // Stored before sending so the mark 1 reply can show the exact trimmed name.
                    updateDeviceAlias = editDialogDeviceName.getText().toString().trim();
                    showDialog.build().dismiss();
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                    viewModel.updateDeviceName(homeInfo.getUid(), tempId, updateDeviceAlias);
                }
            }
        });
    }

    private void showDeleteDialog(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_device, null);
        TextView txtDeleteCancel = view.findViewById(R.id.txt_delete_cancel);
        TextView txtDeleteConfirm = view.findViewById(R.id.txt_delete_confirm);
        showDialog.createDialog(getActivity(), view, DialogStyle.CENTER_00);
        showDialog.build().show();
        txtDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.build().dismiss();
            }
        });

        txtDeleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation closes before the loading dialog opens, and the mark 3 reply
                // finishes the screen on success.
                showDialog.build().dismiss();
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                viewModel.deleteDevice(homeInfo.getUid(), tempId);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2001 from request 2000 triggers an update; any other result is ignored.
        if(requestCode == 2000 && resultCode == 2001){
            if(data != null) {
                // Falls back to room id 0 when the extra is missing; the name stays as sent,
                // possibly null.
                updateRoomId = data.getLongExtra("roomId", 0);
                updateRoomName = data.getStringExtra("roomName");
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                viewModel.updateDeviceRoom(homeInfo.getUid(), tempId, updateRoomId);
            }
        }
    }

    /**
     * Looks up a fixed table of product ids to image URLs, rebuilt on each call; an unknown id
     * returns null.
     */
    private String getProductImgUrl(String productId){
        Map<String, String> map = new HashMap<>();
        map.put("HXB25190813_BLE","https://app-assets.example/deviceICON/ble_color_light02.png");
        map.put("HXBT102800001BLE","https://app-assets.example/deviceICON/ble_color_light01.png");
        map.put("a1KBQR5QFcW","https://app-assets.example/deviceICON/ble_color_light01.png");
        map.put("000000003","https://file-assets.example/House/HouseProduct29.png");
        map.put("000000002","https://file-assets.example/House/HouseProduct30.png");
        map.put("000000004","https://app-assets.example/devicePicture/product_0018.png");
        map.put("000000005","https://app-assets.example/devicePicture/product_0019.png");
        map.put("HXBlueTooth","https://app-assets.example/devices/category/category030202.png");
        map.put("HXBSwitch01","https://app-assets.example/devices/category/category010104.png");

        return map.get(productId);
    }
}
