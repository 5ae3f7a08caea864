package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.Mox01DeviceModel;
import com.branelio.module_widget.base.ViewModelBean;

public class Mox01DeviceViewModel extends ViewModelBean {
    /**
     * Parameter order is token, userId, deviceId, which differs from the other calls in this
     * class.
     */
    public void readAjyUserInfo(String token, String userId, String deviceId) {
        new Mox01DeviceModel(getResponseDataEvent()).readAjyUserInfo(token, userId, deviceId);
    }

    public void getDeviceInfo(String token,long customerId,String deviceId){
        // A customerId of 0 is sent as null rather than "0"; any other value becomes its decimal
        // text.
        new Mox01DeviceModel(getResponseDataEvent()).getDeviceInfo(token,customerId == 0?null:customerId+"",deviceId);
    }

    public void readSelectedTime(String token,String deviceId){
        new Mox01DeviceModel(getResponseDataEvent()).readSelectedTime(token, deviceId);
    }

    public void deleteDevice(String token,String deviceId){
        new Mox01DeviceModel(getResponseDataEvent()).deleteDevice(token, deviceId);
    }

}
