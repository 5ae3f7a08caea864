/*
 * Logs the user out through the sso-server logout endpoint on domainUrl and reports the reply as a
 * ResponsePacket with mark 0 through the inherited mResponseDataEvent. Success sets code 200 with
 * the response text, and failure sets code 500 with the error message.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class UserSettingsModel extends ModelBean {
    public UserSettingsModel(MutableLiveData<ResponsePacket> mDataEvent) {
        super(mDataEvent);
    }
    public void logout(String token, String XICSessionId){
        HashMap<String,String> map = new HashMap<>();
        // Here token and XICSessionId are joined into the sessionId query parameter, not the
        // helper's first argument; "ab" and "cd" give sessionId "abcd".
        map.put("sessionId",token+XICSessionId);
        // null is passed as the first argument, so this request carries no joined token and
        // signature value in that position.
        RetrofitHelper.getRequestUrl(null,domainUrl+"/sso-server/client/logout",
                (Map)map,new RetrofitCallback(){
                    @Override
                    public void success(String url, String data) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(200);
                        responsePacket.setMark(0);
                        responsePacket.setUrl(url);
                        responsePacket.setData(data);
                        // setValue must be called on the main thread, so RetrofitHelper's callback
                        // has to arrive there.
                        mResponseDataEvent.setValue(responsePacket);
                    }

                    @Override
                    public void error(String url, Throwable throwable) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(500);
                        responsePacket.setMark(0);
                        responsePacket.setUrl(url);
                        // A null message from the throwable leaves the 500 packet's data null.
                        responsePacket.setData(throwable.getMessage());
                        mResponseDataEvent.setValue(responsePacket);
                    }
                });
    }
}
