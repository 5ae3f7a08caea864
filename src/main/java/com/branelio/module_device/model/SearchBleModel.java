/*
 * Registers a newly found device with the device server and binds a device to a user, each through
 * RetrofitHelper with form fields in a map. Both calls publish a ResponsePacket into the LiveData
 * given to the constructor: mark 0 for the add and mark 1 for the bind. Success gives code 200
 * with the body, and failure gives code 500 with the error message. The two calls are independent
 * here, so any order between them, such as taking deviceId from the add response before binding,
 * is up to the caller.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class SearchBleModel extends ModelBean {

    public SearchBleModel(MutableLiveData<ResponsePacket> data) {
        super(data);
    }

    /**
     * 将新添加的设备端到服务器
     * @param uid 用户id
     * @param homeId 家庭id
     * @param deviceKey 设备key
     * @param productKey 产品key
     * @param deviceState 设备状态
     */
    public void addDevice(String uid, String homeId, String deviceKey, String productKey, String deviceState){
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("homeId", homeId);
        map.put("deviceKey", deviceKey);
        map.put("productKey", productKey);
        map.put("deviceState", deviceState);
        // All five values are sent as strings, so deviceState must already be in the text form the
        // server expects; a null argument goes into the map unchanged.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/device", map, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(0);
                packet.setUrl(url);
                packet.setData(body);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable t) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(0);
                packet.setUrl(url);
                packet.setData(t.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    /**
     * 绑定设备
     * @param uid 用户id
     * @param deviceId 设备id
     * @param deviceKey 设备key
     */
    public void bindDevice(String uid, String deviceId, String deviceKey){
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("deviceId", deviceId);
        map.put("deviceKey", deviceKey);
        // Uses PUT, unlike the POST in addDevice, and sends no homeId; the device is named by both
        // deviceId and deviceKey.
        RetrofitHelper.putRequestUrl(null, deviceServerUrl + "/iot/device/bind", map, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(1);
                packet.setUrl(url);
                packet.setData(body);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable t) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(1);
                packet.setUrl(url);
                packet.setData(t.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }
}
