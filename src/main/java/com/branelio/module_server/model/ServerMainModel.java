/*
 * Fetches one user's record from the ajy server with a GET request, with the uid in the URL path
 * and an authorization value made from the token type and access token. The result goes out on the
 * shared LiveData as a ResponsePacket. Success uses code 200 and the JSON body, failure uses code
 * 500 and the exception message, and both use mark 0.
 */
package com.branelio.module_server.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;

public class ServerMainModel extends ModelBean {

    public ServerMainModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    public void readAjyUserInfo(String tokenType, String accessToken, String uid) {
        // Left empty because the uid travels in the path.
        HashMap<String, String> params = new HashMap<>();
        String url = ajyServerUrl + "/ajy/user/get/" + uid;
        // The two token parts are joined with no separator, so tokenType must carry its own
        // trailing space: "Bearer " + "abc" gives "Bearer abc".
        RetrofitHelper.getRequestUrl(tokenType + accessToken, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String jsonBean) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(jsonBean);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
