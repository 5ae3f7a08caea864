/*
 * Backs phone-based password recovery with three unauthenticated requests that all post into one
 * shared LiveData: sending an SMS code, checking the code, and setting the new password. Each
 * request tags its packet with its own mark (0, 1 and 2), so the single observer can tell the
 * replies apart. Success packets carry code 200 and the raw body. Failure packets carry code 500
 * and the exception message.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机找回密码 Model
 */
public class FindPwdPhoneModel extends ModelBean {


    public FindPwdPhoneModel( MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**=======================================================================================
     *                                   Http Request
     * =======================================================================================*/

    public void sendVerifyCode(String mobile){
        // Mark 0 identifies the SMS-code reply among the three requests that share this LiveData.
        final int action = 0 ;

        Map<String,Object> map= new HashMap<>();
        map.put("mobile",mobile);
        // The same SMS endpoint is also called with type "1" by the code-login model and "0" by
        // the registration model. "2" is the value used for password recovery.
        map.put("type","2");
        String url = userServerUrl+"/sso-hx-user/sms" ;

        // A null token means the request is sent without an auth value, since the user is not
        // logged in at this point.
        RetrofitHelper.getRequestUrl(null, url,map, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket() ;
                responsePacket.setCode(200);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable ex) {
                ResponsePacket responsePacket = new ResponsePacket() ;
                // 500 is set locally to flag a failed call and is not the server's status. The
                // exception message may be null.
                responsePacket.setCode(500);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(ex.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });

    }


    public void checkCode(String mobile,String code){
        // Mark 1 identifies the code-check reply.
        final int action = 1 ;

        Map<String,Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("code",code);
        String url = userServerUrl+ "/sso-hx-user/checkCode" ;

        // Sent as a POST with the mobile number and the code the user entered.
        RetrofitHelper.postRequestUrl(null,url,map, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket() ;
                responsePacket.setCode(200);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable ex) {
                ResponsePacket responsePacket = new ResponsePacket() ;
                responsePacket.setCode(500);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(ex.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });


    }


    public void updatePwd(String mobile,String newPassword,String rePassword){
        // Mark 2 identifies the password-update reply.
        final int action = 2 ;

        Map<String,Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("newPassword",newPassword);
        // Both password entries are sent as given. No comparison between them is made in this
        // method.
        map.put("rePassword",rePassword);
        String url = userServerUrl+"/sso-hx-user/updatePWDByMobile" ;

        RetrofitHelper.postRequestUrl(null,url,map, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket() ;
                responsePacket.setCode(200);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable ex) {
                ResponsePacket responsePacket = new ResponsePacket() ;
                responsePacket.setCode(500);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(ex.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });

    }
}
