/*
 * Issues the requests behind the moxibustion device page against two servers. User details and the
 * selected time come from ajyServerUrl using the token pair. Device info and device deletion go to
 * deviceServerUrl with a null token argument. Every reply lands in the constructor's LiveData as a
 * ResponsePacket whose mark identifies the request (0 user info, 1 device info, 2 selected time, 3
 * delete) and whose code is 200 on success or 500 on failure.
 */
package com.branelio.device_moxibustion01.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class Mox01DeviceModel extends ModelBean {
    public Mox01DeviceModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    public void readAjyUserInfo(String token,String addToken,String uid){
        Map<String, Object> map = new HashMap<>();
        // uid becomes the last path segment, so uid 5 gives /ajy/user/get/5 on the ajy server.
        String url = ajyServerUrl + "/ajy/user/get/"+uid;
        RetrofitHelper.getRequestUrl(token+addToken, url, map, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(0);
                packet.setUrl(url);
                packet.setData(json);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(0);
                packet.setUrl(url);
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }


    public void getDeviceInfo(String uid,String deviceId, String deviceKey){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // Null identifiers are left out of the map rather than stored as null values, so the
        // request carries only what the caller has. With both null, only uid is sent.
        if(deviceId!=null){
            params.put("deviceId", deviceId);
        }
        if(deviceKey!=null){
            params.put("deviceKey", deviceKey);
        }
        String url = deviceServerUrl + "/iot/device/info";
        // The device-server calls pass null where the ajy calls pass the joined token and addToken
        // string.
        RetrofitHelper.postRequestUrl(null, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(1);
                packet.setUrl(url);
                packet.setData(json);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(1);
                packet.setUrl(url);
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    public void readSelectedTime(String token,String addToken){
        Map<String, Object> map = new HashMap<>();
        // Reads the same selectTime endpoint as TimeServiceModel.readSelectedTime, but reports it
        // under mark 2 instead of 1.
        String url = ajyServerUrl + "/ajy/time/selectTime";
        RetrofitHelper.getRequestUrl(token+addToken, url, map, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(2);
                packet.setUrl(url);
                packet.setData(json);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(2);
                packet.setUrl(url);
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    /**
     * Removes a device through the helper's delete request, keyed by uid and deviceKey. Both keys
     * are put even when null, since HashMap accepts null values.
     */
    public void deleteDevice(String uid,String deviceKey){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("deviceKey", deviceKey);
        String url = deviceServerUrl +"/iot/device";
        RetrofitHelper.deleteRequestUrl(null, url, map, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(3);
                packet.setUrl(url);
                packet.setData(json);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(3);
                packet.setUrl(url);
                // On failure the data is the exception message rather than JSON, so observers must
                // check the code before parsing.
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }
}
