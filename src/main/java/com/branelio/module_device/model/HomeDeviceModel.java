/*
 * Fetches a home's devices, optionally narrowed to one room, with a POST to /iot/device/list. Both
 * outcomes are published to the shared LiveData as a ResponsePacket with mark 0 and code 200 or
 * 500, with data holding the body or the exception message.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeDeviceModel extends ModelBean {

    public HomeDeviceModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 获取设备列表
     * @param roomId：可为null，为null时不按房间筛选
     */
    public void getDeviceList(String uid, String homeId, String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // uid and homeId are always put, even when null; only roomId is conditional.
        params.put("homeId", homeId);
        if (roomId != null) {
            // The key is left out rather than set to null: (uid, homeId, null) sends two
            // parameters, and a non-null roomId adds a third.
            params.put("roomId", roomId);
        }
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/device/list", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    // setValue needs the main thread, so the callback is expected to run there.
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
