/*
 * Drives a screen for editing one home. It reads the home as JSON from the launching intent, fills
 * the name and address rows and asks for the room count. Row taps open a name editor, a map picker
 * that first needs permissions, the room list, or a delete confirmation. Picker results return
 * through onActivityResult and become updateHome requests. Server replies arrive in
 * disposeResponse keyed by type: a successful update reloads the home, and a successful delete
 * closes the activity. The permission, activity-result and onResume methods are plain public
 * methods, so they only run when the host activity calls them.
 */
package com.branelio.module_device.widget.viewDispose;

import android.Manifest;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_device.R;
import com.branelio.module_device.view.activity.HomeEditNameActivity;
import com.branelio.module_device.view.activity.RoomArrayActivity;
import com.branelio.module_device.viewModel.HomeEditViewModel;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.List;

/**
 * 修改信息的业务类
 */
public class HomeEditDispose extends ViewDisposeBean implements View.OnClickListener {

    /**
     * Taken from the base class in getDispose; every request in this class goes through it.
     */
    private HomeEditViewModel viewModel;
    /**
     * Parsed from the intent in initIntentData and replaced after a reload in disposeResponse. Its
     * uid and homeId key every request, so getDispose cannot work until it is set.
     */
    private HomeInfo homeInfo;

    // 权限申请
    private RequestPermission requestPermission = RequestPermission.Builder(getActivity(),1000);

    /**
     * Tappable rows; onClick picks its branch from the tapped view's id.
     */
    private ConstraintLayout cntHomeName;
    private ConstraintLayout cntHomeLocation;
    private ConstraintLayout cntHomeRoom;

    private TextView txtHomeName;
    private TextView txtHomeLocation;
    /**
     * A clickable label that opens the delete confirmation.
     */
    private TextView txtDeleteHome;

    private TextView txtHomeRoom;

    // 操作的类型
    private int updateType = 0;

    /**
     * Filled from the map picker result and sent with updateHome; each defaults to 0.0 when the
     * result lacks it.
     */
    private Double lat;
    private Double lng;
    private String addressDesc;
    /**
     * Name returned by the name editor; only a non-null value triggers an update.
     */
    private String resultHomeName;

    // 弹窗
    private ShowDialog showDialog = new ShowDialog();

    /**
     * The intent must be parsed before getDispose runs, because getDispose reads homeInfo to fill
     * the rows and query rooms.
     */
    public <T extends AppCompatActivity> HomeEditDispose(T activity) {
        super(activity,HomeEditViewModel.class);
        initIntentData();
        getDispose();
    }

    private void initIntentData () {
        String homeInfoStr = getActivity().getIntent().getStringExtra("homeInfoStr");
        this.homeInfo = new Gson().fromJson(homeInfoStr,HomeInfo.class);
    }

    //初始化控件
    private void getDispose(){
        viewModel = (HomeEditViewModel) getViewModel();

        cntHomeName = getActivity().findViewById(R.id.cnt_home_name);
        cntHomeLocation = getActivity().findViewById(R.id.cnt_home_location);
        cntHomeRoom = getActivity().findViewById(R.id.cnt_home_room);

        txtHomeName = getActivity().findViewById(R.id.txt_home_name);
        txtHomeLocation = getActivity().findViewById(R.id.txt_home_location);
        txtDeleteHome = getActivity().findViewById(R.id.txt_delete_home);
        txtHomeRoom = getActivity().findViewById(R.id.txt_home_room);

        cntHomeName.setOnClickListener(this);
        cntHomeLocation.setOnClickListener(this);
        cntHomeRoom.setOnClickListener(this);
        txtDeleteHome.setOnClickListener(this);

        // The intent values show at once, while the room row stays blank until the count reply
        // arrives.
        txtHomeName.setText(homeInfo.getHomeName());
        txtHomeLocation.setText(homeInfo.getHomeAddress());
        // 显示加载框
        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
        // 查询该家庭下房间的个数
        viewModel.getRoomCount(homeInfo.getUid(), homeInfo.getHomeId());

    }

    @Override
    public void disposeResponse(int type, ResponseMsg responseMsg) {
        // Any exception, such as non-numeric data in a count reply, is printed and swallowed, so
        // the dismiss call below still runs.
        try{
            if(type == 0){
                if(responseMsg.getCode() == 1000){
                    // The data is cast to double and then truncated to int for display: 3.0 shows
                    // as "3个房间". A non-numeric value throws here and is caught below.
                    double roomCount = (double) responseMsg.getData();
                    txtHomeRoom.setText(( (int) roomCount)+ "个房间");
                }else{
                    Tools.showToast(getContext(),responseMsg.getMessage());
                }
            }else if(type == 1){
                if(responseMsg.getCode() == 1000){
                    Tools.showToast(getContext(),"修改成功");
                    // After a successful update the home is fetched again, so the rows show the
                    // saved name and address, and DeviceStateManager is told the home changed.
                    DialogTools.showLoadingDialog(getActivity(),showDialog);
                    viewModel.getHome(homeInfo.getUid(),homeInfo.getHomeId());
                    DeviceStateManager.change(DeviceChangeState.HOME_CHANGE_UPD);
                }else{
                    Tools.showToast(getContext(),responseMsg.getMessage());
                }
            }else if(type == 2){
                if(responseMsg.getCode() == 1000){
                    String jsonBean = responseMsg.getJsonBean();
                    // Replaces the held home with the fresh copy, so later edits and the room list
                    // screen use the updated values.
                    homeInfo = new Gson().fromJson(jsonBean,HomeInfo.class);
                    txtHomeName.setText(homeInfo.getHomeName());
                    txtHomeLocation.setText(homeInfo.getHomeAddress());
                }else{
                    Tools.showToast(getContext(),responseMsg.getMessage());
                }
            }else if(type == 3){
                if(responseMsg.getCode() == 1000){
                    // Listeners are told about the deletion before the activity finishes, since
                    // this home can no longer be edited.
                    DeviceStateManager.change(DeviceChangeState.HOME_CHANGE_DEL);
                    Tools.showToast(getContext(),"删除成功");
                    getActivity().finish();
                }else{
                    Tools.showToast(getContext(),responseMsg.getMessage());
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every reply, whatever its type and whether it succeeded.
        DialogTools.dismissDialog(showDialog);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.cnt_home_name){
            Intent intent = new Intent(this.getContext(), HomeEditNameActivity.class);
            // Request code 5000 is shared with the map picker; onActivityResult tells the two
            // apart by result code, 5001 for a name and 5005 for a location.
            intent.putExtra("homeName",homeInfo.getHomeName());
            getActivity().startActivityForResult(intent,5000);
        }else if(view.getId() == R.id.cnt_home_location ){
            skipBaiduMapPermissions();
        }else if(view.getId() == R.id.cnt_home_room){
            Intent intent = new Intent(this.getContext(),RoomArrayActivity.class);
            intent.putExtra("homeInfoStr",new Gson().toJson(homeInfo));
            getActivity().startActivity(intent);
        }else if(view.getId() == R.id.txt_delete_home){
            showDeleteDialog();
        }
    }

    private void skipBaiduMapPermissions(){
        // The picker opens only from succeed(), after requestPermission reports these permissions
        // as granted; a denial shows a toast instead.
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                // 这里直接跳转到百度地图
                ARouter.getInstance().build("/baidu/map/activity")
                        .navigation(getActivity(),5000);
            }
            @Override
            public void error(List<String> deniedPermission) {
                Tools.showToast(getContext(),"您没有获取定位权限");
            }
        });
        requestPermission.setPermissions(permissions);
    }

    /**
     * Hands system permission results to requestPermission, which then calls either succeed or
     * error on the callback set above.
     */
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        requestPermission.permissionResult(requestCode,permissions,grantResults);
    }


    /**
     * Both branches show the loading dialog and call updateHome. The name branch passes 0.0
     * coordinates and a null address. The location branch passes a null name and gives longitude
     * before latitude.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == 5000){
            if(resultCode == 5001){
                // A result without data or extras, or without a homeName, sends no request.
                if(data != null){
                    if(data.getExtras() != null){
                        resultHomeName = data.getExtras().getString("homeName");
                        if(resultHomeName!= null){
                            DialogTools.showLoadingDialog(getActivity(),getShowDialog());
                            viewModel.updateHome(homeInfo.getUid(), homeInfo.getHomeId(),resultHomeName,0.0,0.0,null);
                        }
                    }
                }
            }else if(resultCode == 5005){
                if(data != null){
                    // Missing coordinate extras read as 0.0, and addressDesc may be null.
                    lat = data.getDoubleExtra("lat",0.0);
                    lng = data.getDoubleExtra("lng",0.0);
                    addressDesc = data.getStringExtra("addressDesc");
                    DialogTools.showLoadingDialog(getActivity(),getShowDialog());
                    viewModel.updateHome(homeInfo.getUid(), homeInfo.getHomeId(),null,lng,lat,addressDesc);
                }
            }
        }
    }



    /**
     * Builds the confirmation from dialog_delete_home in the shared showDialog. Cancel only closes
     * it. Confirm closes it, shows loading and asks for deletion, and the type 3 branch of
     * disposeResponse treats the reply as a deletion result.
     */
    private void showDeleteDialog(){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_delete_home,null);
        TextView txtCancel = dialogView.findViewById(R.id.txt_delete_cancel);
        TextView txtConfirm = dialogView.findViewById(R.id.txt_delete_confirm);
        // 设置删除家庭的弹窗
        showDialog.createDialog(getContext(),dialogView, DialogStyle.CENTER_00);
        showDialog.build().show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog.build().dismiss();
            }
        });

        // 点击确定时，删除家庭
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog.build().dismiss();
                // 显示加载框
                DialogTools.showLoadingDialog(getActivity(),getShowDialog());
                viewModel.delHome(homeInfo.getUid(),homeInfo.getHomeId());
            }
        });
    }



    /**
     * Asks for the room count again whenever the host resumes, so rooms added or removed in the
     * room list screen show up here.
     */
    public void onResume() {
        viewModel.getRoomCount(homeInfo.getUid(), homeInfo.getHomeId());
    }
}
