package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.Mox01DeviceModel;
import com.branelio.module_widget.base.ViewModelBean;

public class Mox01DeviceViewModel extends ViewModelBean {
    /**
     * Parameter order is tokenHeader, token, userId, which differs from getDeviceInfo and
     * deleteDevice in this class (they take the uid first).
     */
    public void readAjyUserInfo(String tokenHeader, String token, String userId) {
        new Mox01DeviceModel(getResponseDataEvent()).readAjyUserInfo(tokenHeader, token, userId);
    }

    public void getDeviceInfo(String uid,long deviceId,String deviceKey){
        // A deviceId of 0 is sent as null rather than "0"; any other value becomes its decimal
        // text.
        new Mox01DeviceModel(getResponseDataEvent()).getDeviceInfo(uid,deviceId == 0?null:deviceId+"",deviceKey);
    }

    public void readSelectedTime(String tokenHeader,String token){
        new Mox01DeviceModel(getResponseDataEvent()).readSelectedTime(tokenHeader, token);
    }

    public void deleteDevice(String uid,String deviceKey){
        new Mox01DeviceModel(getResponseDataEvent()).deleteDevice(uid, deviceKey);
    }

}
