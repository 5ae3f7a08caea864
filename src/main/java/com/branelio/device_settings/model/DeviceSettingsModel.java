/*
 * Sends the device requests for the settings screen (fetch info, rename, change room, delete) to
 * the device server and reports every outcome on the LiveData given to the constructor. Each
 * callback builds a ResponsePacket carrying a per-request mark number, code 200 with the raw JSON
 * on success or 500 with the exception message on error, and the callback's method as its url. The
 * observer of that LiveData can then tell replies apart by mark alone, since rename and room
 * change hit the same path. No state is kept between calls beyond the inherited LiveData and
 * deviceServerUrl.
 */
package com.branelio.device_settings.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class DeviceSettingsModel extends ModelBean {
    public DeviceSettingsModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * Posts uid and deviceKey to the info endpoint; the reply is tagged mark 0 whether it succeeds
     * or fails.
     */
    public void getDeviceInfo(String uid, String deviceKey){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("deviceKey", deviceKey);
        // deviceServerUrl is inherited from ModelBean, so the full address depends on how the base
        // class sets it.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/device/info", map, new RetrofitCallback() {
            @Override
            public void success(String method, String json) {
                ResponsePacket response = new ResponsePacket();
                // 200 and 500 are set here, not taken from the HTTP reply, so they only say which
                // callback ran; the server's own result code stays inside the JSON in data.
                response.setCode(200);
                response.setMark(0);
                response.setUrl(method);
                response.setData(json);
                mResponseDataEvent.setValue(response);
            }

            @Override
            public void error(String method, Throwable throwable) {
                ResponsePacket response = new ResponsePacket();
                response.setCode(500);
                response.setMark(0);
                response.setUrl(method);
                // On failure data holds the exception message instead of JSON, which may be null
                // when the throwable has no message.
                response.setData(throwable.getMessage());
                mResponseDataEvent.setValue(response);
            }
        });
    }

    /**
     * Sends the new alias under the key deviceName, so the server field name and the parameter
     * name differ.
     */
    public void updateDeviceName(String uid, String deviceKey, String deviceAlias){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("deviceKey", deviceKey);
        map.put("deviceName", deviceAlias);
        // Same PUT path as updateDeviceRoom; only the body field and mark 1 versus mark 2
        // distinguish a rename from a room change.
        RetrofitHelper.putRequestUrl(null, deviceServerUrl + "/iot/device", map, new RetrofitCallback() {
            @Override
            public void success(String method, String json) {
                ResponsePacket response = new ResponsePacket();
                response.setCode(200);
                response.setMark(1);
                response.setUrl(method);
                response.setData(json);
                mResponseDataEvent.setValue(response);
            }

            @Override
            public void error(String method, Throwable throwable) {
                ResponsePacket response = new ResponsePacket();
                response.setCode(500);
                response.setMark(1);
                response.setUrl(method);
                response.setData(throwable.getMessage());
                mResponseDataEvent.setValue(response);
            }
        });
    }

    /**
     * roomId arrives as a string because the view model converts the long before calling.
     */
    public void updateDeviceRoom(String uid, String deviceKey, String roomId){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("deviceKey", deviceKey);
        map.put("roomId", roomId);
        // Replies carry mark 2 so the receiver applies the pending room instead of the pending
        // name.
        RetrofitHelper.putRequestUrl(null, deviceServerUrl + "/iot/device", map, new RetrofitCallback() {
            @Override
            public void success(String method, String json) {
                ResponsePacket response = new ResponsePacket();
                response.setCode(200);
                response.setMark(2);
                response.setUrl(method);
                response.setData(json);
                mResponseDataEvent.setValue(response);
            }

            @Override
            public void error(String method, Throwable throwable) {
                ResponsePacket response = new ResponsePacket();
                response.setCode(500);
                response.setMark(2);
                response.setUrl(method);
                response.setData(throwable.getMessage());
                mResponseDataEvent.setValue(response);
            }
        });
    }

    /**
     * Sends the delete with the same uid and deviceKey pair used to fetch the device; replies
     * carry mark 3.
     */
    public void deleteDevice(String uid, String deviceKey){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("deviceKey", deviceKey);
        RetrofitHelper.deleteRequestUrl(null, deviceServerUrl + "/iot/device", map, new RetrofitCallback() {
            @Override
            public void success(String method, String json) {
                ResponsePacket response = new ResponsePacket();
                response.setCode(200);
                response.setMark(3);
                response.setUrl(method);
                response.setData(json);
                mResponseDataEvent.setValue(response);
            }

            @Override
            public void error(String method, Throwable throwable) {
                ResponsePacket response = new ResponsePacket();
                response.setCode(500);
                response.setMark(3);
                response.setUrl(method);
                response.setData(throwable.getMessage());
                mResponseDataEvent.setValue(response);
            }
        });
    }
}
