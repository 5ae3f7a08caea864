package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.DeviceMainModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Each call builds a fresh model that reports through the shared response event.
 */
public class DeviceMainViewModel extends ViewModelBean {

    public void selectHomeList(String token){
        new DeviceMainModel(getResponseDataEvent()).selectHomeList(token);
    }

    public void getHomeSelected(String token){
        new DeviceMainModel(getResponseDataEvent()).getHomeSelected(token);
    }

    public void selectRoomList(String token, long homeId){
        // Ids are sent as decimal strings, e.g. 42 becomes "42".
        new DeviceMainModel(getResponseDataEvent()).selectRoomList(token, homeId + "");
    }

    public void selectDeviceList(String token, long homeId, long roomId){
        // A roomId of 0 is sent as null, which leaves the room filter out; any other id becomes a
        // string.
        new DeviceMainModel(getResponseDataEvent()).selectDeviceList(token, homeId + "", roomId == 0 ? null : roomId + "");
    }

    public void putHomeSelected(String token, long homeId){
        new DeviceMainModel(getResponseDataEvent()).putHomeSelected(token, homeId + "");
    }

    public void getUserInfo(String token, String account) {
        new DeviceMainModel(getResponseDataEvent()).getUserInfo(token, account);
    }

    public void getWeather(int type, double longitude, double latitude) {
        new DeviceMainModel(getResponseDataEvent()).getWeather(type, longitude, latitude);
    }
}
