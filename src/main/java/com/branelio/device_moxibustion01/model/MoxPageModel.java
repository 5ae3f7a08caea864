/*
 * Reads one user's record from the ajy server for the moxibustion page. It reports through the
 * constructor's LiveData as a ResponsePacket with mark 0, holding the JSON reply under code 200 or
 * the error message under code 500.
 */
package com.branelio.device_moxibustion01.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class MoxPageModel extends ModelBean {
    public MoxPageModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    public void readUserInfo(String token,String addToken,String uid){
        Map<String, Object> map = new HashMap<>();
        // uid is appended unchanged after /ajy/user/get/, and the empty map adds no parameters.
        // token and addToken travel as one joined string.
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
}
