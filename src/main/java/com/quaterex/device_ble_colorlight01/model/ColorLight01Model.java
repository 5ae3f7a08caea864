/*
 * Requests device information from the server and reports the result through a LiveData event that
 * the caller supplies. getDeviceInfo posts uid and deviceKey as a map. Both the success and the
 * error callback wrap the outcome in a ResponsePacket and set it on the same event. Observers
 * therefore tell the outcomes apart by code, and tell requests apart by url.
 */
package com.quaterex.device_ble_colorlight01.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class ColorLight01Model extends ModelBean {
    public ColorLight01Model(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * 获取设备信息
     */
    public void getDeviceInfo(String uid, String deviceKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("deviceKey", deviceKey);
        // deviceServerUrl comes from ModelBean, and the fixed endpoint path is appended to it.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/device/info", map, new RetrofitCallback() {
            @Override
            public void success(String url, String data) {
                ResponsePacket responsePacket = new ResponsePacket();
                // 200 marks success, and data holds the raw response string without parsing.
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(data);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                // 500 marks failure, and data carries getMessage, which can be null, so observers
                // cannot rely on data being set.
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
