/*
 * Loads one home's room list from the device server for the room-choosing page, posting uid and
 * homeId and reporting through the LiveData passed to the constructor. Success gives code 200 with
 * the body, failure gives code 500 with the error message, and both use mark 0.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class RoomChooseModel extends ModelBean {

    public RoomChooseModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    public void getRoomList(String uid, String homeId){
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("homeId", homeId);
        // Uses the same endpoint, fields and mark as RoomArrayModel.getRoomArray, so observers of
        // either model can parse the result the same way.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/room/list", map, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(body);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable t) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(t.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

}
