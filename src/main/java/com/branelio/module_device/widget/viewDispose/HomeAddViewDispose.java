/*
 * Drives the add-home screen: it binds the title bar, name field, address text and save button,
 * lets the user pick a map location, and submits the new home through HomeAddViewModel. Tapping
 * the location row asks for location permission through requestPermission and, once granted, opens
 * a map route with request code 5000. The picked location reaches lat, lng and addressDesc only
 * through onActivityResult. Saving is refused until both a trimmed name and an address exist. The
 * view model's reply then arrives in disposeResponse, which on success announces the new home and
 * closes this screen.
 */
package com.branelio.module_device.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_device.R;
import com.branelio.module_device.viewModel.HomeAddViewModel;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_device.widget.dialog.DeviceDialog;
import com.branelio.module_device.widget.manager.ActivityManager;
import com.branelio.module_device.widget.manager.HomeManager;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_widget.listener.OnPermissionListener;
import com.branelio.module_widget.tools.PermissionTools;

import java.util.List;

public class HomeAddViewDispose extends ViewDisposeBean implements View.OnClickListener{

    private HomeAddViewModel viewModel;
    private EditText editHomeName;
    private TextView txtHomeAddress;
    private TextView txtHomeAddSave;
    private ConstraintLayout cntHomeLocation;

    /**
     * Location picked on the map; these stay 0 and null until onActivityResult accepts a reply,
     * and a null or empty addressDesc is what blocks saving.
     */
    private double lat, lng;
    private String addressDesc;

    /**
     * Field initializers run after the superclass constructor returns, so getActivity() is called
     * at that point; the 3000 here is the same request code passed in permissionOpenMap.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(getActivity(), 3000);


    /**
     * Views are looked up on the activity here, so the activity's content view must already be set
     * when this object is created.
     */
    public <T extends AppCompatActivity> HomeAddViewDispose(T context) {
        super(context, HomeAddViewModel.class);
        setDispose();
        initTitle();
    }

    /**设置标题*/
    private void initTitle(){
        ConstraintLayout cntTitle=(ConstraintLayout)getActivity().findViewById(R.id.cnt_title);
        ImageView imgBack=(ImageView)getActivity().findViewById(R.id.img_back);
        // Top padding equal to the status bar height keeps the custom title bar below the status
        // bar.
        cntTitle.setPadding(0,Tools.getStatusBarHeight(getContext()),0,0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    private void setDispose(){
        viewModel=(HomeAddViewModel)getViewModel();
        txtHomeAddSave=(TextView)getActivity().findViewById(R.id.txt_home_add_save);
        editHomeName=(EditText)getActivity().findViewById(R.id.edit_home_name);
        txtHomeAddress=(TextView)getActivity().findViewById(R.id.txt_home_address);
        cntHomeLocation=(ConstraintLayout)getActivity().findViewById(R.id.cnt_home_location);

        txtHomeAddSave.setOnClickListener(this);
        cntHomeLocation.setOnClickListener(this);
    }

    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
        // Only response type 0 is handled; a code of 1000 counts as success, and any other code
        // shows the server's message.
        if (type==0){
            try {
                if (msg.getCode()==1000){
                    // Marks the home state and sends HOME_CHANGE_ADD to DeviceStateManager's
                    // listeners, then closes the hint screen and this one.
                    HomeManager.homeState= HomeManager.HomeState.NEW_UPDATE;
                    DeviceStateManager.change(DeviceChangeState.HOME_CHANGE_ADD);
                    Tools.showToast(getContext(),"添加场景成功");
                    ActivityManager.finishHomeAddHintActivity();
                    getActivity().finish();
                }else {
                    Tools.showToast(getContext(),msg.getMessage());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.txt_home_add_save){
            commitAddHome();
        }else if (view.getId()==R.id.cnt_home_location){
            permissionOpenMap();
        }
    }

    /**提交添加场景*/
    private void commitAddHome(){
        // Whitespace-only names trim to an empty string and are rejected the same way as empty
        // ones.
        String homeName=editHomeName.getText().toString().trim();
        if (homeName.equals("")){
            Tools.showToast(getContext(),"请填写场景名称");
            return;
        }
        if (addressDesc==null||addressDesc.equals("")){
            Tools.showToast(getContext(),"请设置场景位置");
            return;
        }

        DeviceDialog.showLoadingDialog(getActivity(),getShowDialog());
        // The user id comes from the stored "userInfo" JSON, parsed with Gson.
        String userInfo=Tools.getSPValue(getContext(),"userInfo");
        UserInfo info=new Gson().fromJson(userInfo,UserInfo.class);
        // The argument order is longitude before latitude.
        viewModel.addHome(info.getUid(),homeName,addressDesc,lng,lat);
    }

    /**权限-跳转百度地图*/
    private void permissionOpenMap(){
        PermissionTools.bMapPermission(requestPermission, getActivity(), 3000, new OnPermissionListener() {
            @Override
            public void permissionState(int state, List<String> permissionList) {
                // State 0 opens the map with request code 5000, which onActivityResult checks for.
                // State 1 shows a missing-location-permission toast, and any other state does
                // nothing.
                if (state==0){
                    ARouter.getInstance().build("/baidu/map/activity")
                            .navigation(getActivity(),5000);
                }else if (state==1){
                    Tools.showToast(getContext(),"您没有获取定位权限");
                }
            }
        });
    }

    /**
     * Hands the activity's permission results to requestPermission, which was built with request
     * code 3000, the same code used by the request in permissionOpenMap.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestPermission!=null){
            requestPermission.permissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only the map's reply: request code 5000, result code 5005 and non-null data.
        // Missing extras give 0 coordinates and a null address, which commitAddHome then rejects.
        if (requestCode==5000&&resultCode==5005&&data!=null){
            lat=data.getDoubleExtra("lat",0);
            lng=data.getDoubleExtra("lng",0);
            addressDesc=data.getStringExtra("addressDesc");
            txtHomeAddress.setText(addressDesc);
        }
    }
}
