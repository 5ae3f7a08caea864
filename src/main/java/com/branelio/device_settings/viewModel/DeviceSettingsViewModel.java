/*
 * Adapts the screen's long ids to the string parameters DeviceSettingsModel expects by string
 * concatenation, e.g. uid 42 becomes "42". Each call builds a fresh model bound to the same
 * getResponseDataEvent() LiveData, so all replies reach one observer.
 */
package com.branelio.device_settings.viewModel;

import com.branelio.device_settings.model.DeviceSettingsModel;
import com.branelio.module_widget.base.ViewModelBean;

public class DeviceSettingsViewModel extends ViewModelBean {
    public void getDeviceInfo(long uid, String deviceKey){
        new DeviceSettingsModel(getResponseDataEvent()).getDeviceInfo(uid+"",deviceKey);
    }

    public void updateDeviceName(long uid, String deviceKey,String deviceAlias){
        new DeviceSettingsModel(getResponseDataEvent()).updateDeviceName(uid+"", deviceKey, deviceAlias);
    }

    public void updateDeviceRoom(long uid, String deviceKey, long roomId){
        new DeviceSettingsModel(getResponseDataEvent()).updateDeviceRoom(uid+"", deviceKey, roomId+"");
    }

    public void deleteDevice(long uid, String deviceKey){
        new DeviceSettingsModel(getResponseDataEvent()).deleteDevice(uid+"", deviceKey);
    }
}
