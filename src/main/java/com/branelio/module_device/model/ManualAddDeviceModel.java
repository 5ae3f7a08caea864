/*
 * Registers a device in a home by POSTing its identifiers and state to /iot/device. The outcome is
 * published into the shared LiveData as a ResponsePacket with mark 0: code 200 with the response
 * body, or 500 with the exception message.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：model中的手动新增设备
 */
public class ManualAddDeviceModel extends ModelBean {
    public ManualAddDeviceModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 新增设备
     */
    public void addDevice(String uid, String homeId, String deviceKey, String productKey, String deviceState) {
        Map<String, String> params = new HashMap<>();
        // All five keys are always present; unlike the update requests, no null value is filtered
        // out.
        params.put("uid", uid);
        params.put("homeId", homeId);
        params.put("deviceKey", deviceKey);
        params.put("productKey", productKey);
        // deviceState is passed through as given; no value is checked here.
        params.put("deviceState", deviceState);
        // POST to /iot/device, the path that HomeTempSkipModel's update PUTs to.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/device", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    // The exception message may be null, leaving data null.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

}
