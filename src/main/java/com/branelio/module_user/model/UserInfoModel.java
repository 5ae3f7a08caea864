/*
 * Reads and updates the signed-in user's profile and fetches an STS token, and reports each reply
 * as a ResponsePacket through the inherited mResponseDataEvent. All three requests go to
 * userServerUrl and pass token and signature joined into one string to RetrofitHelper. getUserInfo
 * and getSTS use GET, and updateUserInfo uses postBodyRequestUrl with a map the caller supplies.
 * Every callback sets code 200 with the response text or code 500 with the error message. Marks 0,
 * 1 and 2 tag profile reads, updates and STS fetches respectively.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class UserInfoModel extends ModelBean {
    public UserInfoModel(MutableLiveData<ResponsePacket> mDataEvent) {
        super(mDataEvent);
    }

    public void getUserInfo(String token, String XICSignature){
        // The map stays empty, so the request carries no extra parameters beyond what
        // RetrofitHelper adds itself.
        HashMap<String,String> map = new HashMap<>();
        String url = userServerUrl+"/sso-hx-user/info";
        // Token and XICSignature are joined with no separator before being passed as the helper's
        // first argument.
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
                    @Override
                    public void success(String url, String data) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(200);
                        responsePacket.setMark(0);
                        responsePacket.setUrl(url);
                        responsePacket.setData(data);
                        // setValue must be called on the main thread, so this relies on
                        // RetrofitHelper's callback thread.
                        mResponseDataEvent.setValue(responsePacket);
                    }

                    @Override
                    public void error(String url, Throwable throwable) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(500);
                        responsePacket.setMark(0);
                        responsePacket.setUrl(url);
                        // getMessage may be null, so observers of a 500 packet can receive null
                        // data.
                        responsePacket.setData(throwable.getMessage());
                        mResponseDataEvent.setValue(responsePacket);
                    }
                });
    }

    /**
     * params is passed on as given, neither copied nor checked, so a null or empty map reaches
     * RetrofitHelper unchanged.
     */
    public void updateUserInfo(String token, String XICSignature, Map<String,Object> params){
        String url = userServerUrl+"/sso-hx-user/updateInfo";
        // postBodyRequestUrl is used here instead of postRequestUrl, and the raw (Map) cast drops
        // the Map<String,Object> type before the call.
        RetrofitHelper.postBodyRequestUrl(token+XICSignature,url,
                (Map)params,new RetrofitCallback(){
                    @Override
                    public void success(String url, String data) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(200);
                        // Mark 1 lets an observer tell an update reply from a profile read (mark
                        // 0) or an STS reply (mark 2).
                        responsePacket.setMark(1);
                        responsePacket.setUrl(url);
                        responsePacket.setData(data);
                        mResponseDataEvent.setValue(responsePacket);
                    }

                    @Override
                    public void error(String url, Throwable throwable) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(500);
                        responsePacket.setMark(1);
                        responsePacket.setUrl(url);
                        responsePacket.setData(throwable.getMessage());
                        mResponseDataEvent.setValue(responsePacket);
                    }
                });
    }

    public void getSTS(String token, String XICSignature){
        // An empty map again means no query parameters of this method's own.
        HashMap<String,String> map = new HashMap<>();
        String url = userServerUrl+"/sso-hx-user/oss/stsToken";
        RetrofitHelper.getRequestUrl(token+XICSignature,url,
                (Map)map,new RetrofitCallback(){
                    @Override
                    public void success(String url, String data) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(200);
                        // STS results carry mark 2 on both success and failure, so observers must
                        // check code as well as mark.
                        responsePacket.setMark(2);
                        responsePacket.setUrl(url);
                        responsePacket.setData(data);
                        mResponseDataEvent.setValue(responsePacket);
                    }

                    @Override
                    public void error(String url, Throwable throwable) {
                        ResponsePacket responsePacket = new ResponsePacket();
                        responsePacket.setCode(500);
                        responsePacket.setMark(2);
                        responsePacket.setUrl(url);
                        responsePacket.setData(throwable.getMessage());
                        mResponseDataEvent.setValue(responsePacket);
                    }
                });
    }
}
