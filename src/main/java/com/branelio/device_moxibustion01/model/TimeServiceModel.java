/*
 * Handles the time-setting requests on the ajy server: listing the available times, reading which
 * one is selected, and selecting one by id. All three are GET calls that send token plus addToken
 * as one string. Each answers through the constructor's LiveData with a ResponsePacket marked 0
 * for the list, 1 for the selected time or 2 for a selection, with code 200 on success or 500 on
 * failure.
 */
package com.branelio.device_moxibustion01.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class TimeServiceModel extends ModelBean {
    public TimeServiceModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }
    /**
     * Neither read takes parameters, so the empty map adds nothing to the request.
     */
    public void readTimeList(String token,String addToken){
        Map<String, Object> map = new HashMap<>();
        String url = ajyServerUrl + "/ajy/time/list";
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

    public void readSelectedTime(String token,String addToken){
        Map<String, Object> map = new HashMap<>();
        // Mark 1 here, while Mox01DeviceModel reads the same URL under mark 2.
        String url = ajyServerUrl + "/ajy/time/selectTime";
        RetrofitHelper.getRequestUrl(token+addToken, url, map, new RetrofitCallback() {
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


    /**
     * Selection is sent through getRequestUrl like the reads, with id as its only parameter.
     */
    public void selectTime(String token,String addToken,String id){
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String url = ajyServerUrl + "/ajy/time/select";
        RetrofitHelper.getRequestUrl(token+addToken, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(2);
                packet.setUrl(url);
                packet.setData(json);
                // This method only reports the server's reply. A caller that wants the new choice
                // must call readSelectedTime itself.
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(2);
                packet.setUrl(url);
                // The error packet's data is the throwable's getMessage, which can be null.
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }
}
