/*
 * Fetches the signed-in user's profile from userServerUrl and publishes the reply as a
 * ResponsePacket through the inherited mResponseDataEvent. The request sends no parameters of its
 * own. It passes token and signature joined as one string to RetrofitHelper. Success yields code
 * 200 with the response text, and failure yields code 500 with the throwable's message, both
 * tagged with mark 0.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class UserMainModel extends ModelBean {
    public UserMainModel(MutableLiveData<ResponsePacket> mDataEvent) {
        super(mDataEvent);
    }

    public void getUserInfo(String token, String XICSignature){
        HashMap<String,String> map = new HashMap<>();
        String url = userServerUrl+"/sso-hx-user/info";
        // Token and XICSignature are joined with no separator before the GET request is made.
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
            @Override
            public void success(String url, String data) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(data);
                // setValue needs the main thread, so this depends on where RetrofitHelper runs its
                // callback.
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // getMessage can be null, which leaves a 500 packet with null data.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
