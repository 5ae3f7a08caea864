package com.quaterex.device_ble_colorlight01.widget.viewDispose;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quaterex.device_ble_colorlight01.bean.DeviceInfo;
import com.quaterex.device_ble_colorlight01.viewModel.ColorLight01ViewModel;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_widget.common.Tools;

/**
 * 彩灯页面数据处理: reads the device info (by the tempId the page was opened with) and shows its alias, or its product name when it has none.
 */
public class ColorLight01Dispose extends ViewDisposeBean {

    private ColorLight01ViewModel viewModel;
    private TextView txtDeviceAlias;            //设备别名
    /**
     * Read once from stored preferences when constructed. Its uid must parse as a long for
     * readDeviceInfo.
     */
    private UserInfo userInfo;
    private String tempId;

    public <T extends AppCompatActivity> ColorLight01Dispose(T context) {
        super(context, ColorLight01ViewModel.class);
        viewModel = (ColorLight01ViewModel) getViewModel();
        userInfo = new Gson().fromJson(Tools.getSPValue(getContext(), "userInfo"), UserInfo.class);
        tempId = getActivity().getIntent().getStringExtra("tempId");
    }

    /**
     * Until this is called, replies still arrive but nothing is shown.
     */
    public void setTxtDeviceAlias(TextView txtDeviceAlias) {
        this.txtDeviceAlias = txtDeviceAlias;
    }

    //读取设备信息
    public void readDeviceInfo() {
        // Long.parseLong throws NumberFormatException when the uid is not a decimal long.
        viewModel.getDeviceInfo(Long.parseLong(userInfo.getUid()), tempId);
    }

    @Override
    public void disposeResponse(int requestType, ResponseMsg bean) {
        // This module's success code is 1000, and only request type 0 is handled.
        if (requestType == 0 && bean.getCode() == 1000) {
            DeviceInfo deviceInfo = new Gson().fromJson(bean.getJsonBean(), DeviceInfo.class);
            if (txtDeviceAlias != null && deviceInfo != null) {
                // A device never renamed has no alias: its product name is shown, as on the device grid.
                String deviceName = deviceInfo.getDeviceName();
                txtDeviceAlias.setText(deviceName != null && !deviceName.equals("") ? deviceName : deviceInfo.getProductName());
            }
        }
    }
}
