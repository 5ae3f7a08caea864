/*
 * Forwards home, room, device, user-info and weather requests, each to a new DeviceMainModel built
 * on this view model's response event, turning long ids into decimal strings on the way.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.DeviceMainModel;
import com.branelio.module_widget.base.ViewModelBean;

public class DeviceMainViewModel extends ViewModelBean {

    public void selectHomeList(String uid){
        new DeviceMainModel(getResponseDataEvent()).selectHomeList(uid);
    }

    public void getHomeSelected(String uid){
        new DeviceMainModel(getResponseDataEvent()).getHomeSelected(uid);
    }

    public void selectRoomList(String uid, long homeId){
        new DeviceMainModel(getResponseDataEvent()).selectRoomList(uid, homeId + "");
    }

    public void selectDeviceList(String uid, long homeId, long roomId){
        // A roomId of 0 is sent as null rather than "0"; any other value becomes its decimal
        // string, e.g. 12 becomes "12".
        new DeviceMainModel(getResponseDataEvent()).selectDeviceList(uid, homeId + "", roomId == 0 ? null : roomId + "");
    }

    public void putHomeSelected(String uid, long homeId){
        new DeviceMainModel(getResponseDataEvent()).putHomeSelected(uid, homeId + "");
    }

    public void getUserInfo(String tokenHeader, String token) {
        new DeviceMainModel(getResponseDataEvent()).getUserInfo(tokenHeader, token);
    }

    public void getWeather(int type, double latitude, double longitude) {
        new DeviceMainModel(getResponseDataEvent()).getWeather(type, latitude, longitude);
    }
}
