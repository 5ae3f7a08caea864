/*
 * Changes a device's name or room with a PUT to /iot/device, sending only the fields that are
 * non-null. The outcome goes to the shared LiveData as a ResponsePacket with mark 0: code 200 with
 * the body, or 500 with the exception message.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeTempSkipModel extends ModelBean {

    public HomeTempSkipModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 编辑设备信息，为null的字段不提交
     */
    public void updateDeviceInfo(String uid, String deviceKey, String deviceName, String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // uid and deviceKey are always sent, even when null; the two following fields are
        // optional.
        params.put("deviceKey", deviceKey);
        if (deviceName != null) {
            // ("u", "d", null, "r3") sends uid, deviceKey and roomId, so moving a device does not
            // resend its name; with both nulls only the first two keys go out.
            params.put("deviceName", deviceName);
        }
        if (roomId != null) {
            params.put("roomId", roomId);
        }
        // PUT on the same /iot/device path that ManualAddDeviceModel.addDevice POSTs to.
        RetrofitHelper.putRequestUrl(null, deviceServerUrl + "/iot/device", params,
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
                    // getMessage can be null, so data may be null on failure.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }
}
