/*
 * Sends the two user requests for the add-user edit screen, creating a user and reading one back,
 * and reports each outcome by setting a ResponsePacket on the LiveData passed to the constructor.
 * Neither method returns a value. Callers observe that LiveData and tell the replies apart by mark
 * (0 for addUser, 1 for readUserInfo) and by code (200 when the callback succeeded, 500 when it
 * failed).
 */
package com.branelio.device_moxibustion01.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddUserEditModel extends ModelBean {
    public AddUserEditModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    public void addUser(String token, String addToken,String uid, int userType,int authType){
        Map<String, Object> params = new HashMap<>();
        // An empty authIds list is always sent, so the saved user gets no auth ids whatever the
        // arguments are.
        params.put("authIds", new ArrayList<>());
        params.put("uid", uid);
        params.put("userType", userType);
        params.put("authType", authType);
        String url = ajyServerUrl + "/ajy/user/save";
        // token and addToken are joined into one string before the call, and Java writes any null
        // part as the text null.
        RetrofitHelper.postBodyRequestUrl(token + addToken, url, params, new RetrofitCallback() {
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
                // getMessage can return null, so a failure packet may carry null data with code
                // 500.
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }


    public void readUserInfo(String token,String addToken,String uid){
        Map<String, Object> map = new HashMap<>();
        // uid becomes the last path segment, so uid 42 gives ajyServerUrl followed by
        // /ajy/user/get/42. The empty map adds no parameters.
        String url = ajyServerUrl + "/ajy/user/get/"+uid;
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
}
