/*
 * Sends a device-info POST and republishes its outcome on the LiveData passed in by the caller.
 * Success carries the raw response text with code 200, and failure carries the exception's message
 * with code 500. Both carry mark 0 and the request URL, so observers tell them apart by code.
 */
package com.branelio.device_switch01.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class Switch01Model extends ModelBean {

    public Switch01Model(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    public void getDeviceInfo(String uid, String deviceId, String deviceKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // deviceId and deviceKey are added only when non-null, so a caller can look a device up by
        // either or both; uid is always sent.
        if (deviceId != null)
            map.put("deviceId", deviceId);
        if (deviceKey != null)
            map.put("deviceKey", deviceKey);
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/device/info", map, new RetrofitCallback() {
            @Override
            public void success(String url, String response) {
                ResponsePacket bean = new ResponsePacket();
                bean.setCode(200);
                bean.setMark(0);
                bean.setUrl(url);
                bean.setData(response);
                mResponseDataEvent.setValue(bean);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket bean = new ResponsePacket();
                bean.setCode(500);
                bean.setMark(0);
                bean.setUrl(url);
                bean.setData(throwable.getMessage());
                mResponseDataEvent.setValue(bean);
            }
        });
    }
}
