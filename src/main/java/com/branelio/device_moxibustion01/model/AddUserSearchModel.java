/*
 * Looks up a user by mobile number on the user server and sets the result as a ResponsePacket on
 * the constructor's LiveData. Both outcomes use mark 0, and code 200 or 500 separates success from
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

public class AddUserSearchModel extends ModelBean {
    public AddUserSearchModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    public void getAddUserInfo(String token, String addToken,String mobile){
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // Unlike the ajy requests this one targets userServerUrl, and the mobile number goes as
        // the single request parameter rather than in the path.
        String url = userServerUrl + "/sso-hx-user/findUserByMobile";
        RetrofitHelper.getRequestUrl(token + addToken, url, params, new RetrofitCallback() {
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
                // The failure packet carries the throwable's message, which may be null, instead
                // of a JSON body.
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

}
