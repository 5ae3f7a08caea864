/*
 * Backs SMS-code login with three requests that post into one shared LiveData: sending the login
 * code, logging in with phone and code, and reading the user's profile with the issued token.
 * Marks 0, 1 and 2 let the observer route each reply. Success packets carry code 200 and the raw
 * body. Failure packets carry code 500 and the exception message.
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
 * 手机验证码登录 Model
 */
public class LoginPhoneCodeModel extends ModelBean {


    public LoginPhoneCodeModel( MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }



    public void loginPhoneSendSms(String phone){
        // Mark 0 identifies the SMS-send reply.
        final int action = 0 ;

        Map<String,Object> map= new HashMap<>();
        map.put("mobile",phone);
        // Type "1" is the value this screen sends to the shared SMS endpoint. Registration sends
        // "0" and password recovery sends "2".
        map.put("type","1");
        String url = userServerUrl+"/sso-hx-user/sms" ;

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
                responsePacket.setCode(500);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(ex.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });

    }


    public void loginPhoneAndCode(String phone,String code){
        // Mark 1 identifies the login reply.
        final int action = 1 ;

        Map<String,Object> map= new HashMap<>();
        map.put("mobile",phone);
        map.put("code",code);
        // Unlike the SMS and user-info calls, this goes to domainUrl, not userServerUrl.
        String url = domainUrl+"/sso-server/client/smsLogin" ;



        // The login is a GET with no token, so the phone and code are passed through the map given
        // to getRequestUrl.
        RetrofitHelper.getRequestUrl(null,url,map, new RetrofitCallback() {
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

    /**
     * 获取用户信息
     * @param tokenHeader       token 头部校验码
     * @param token     token 密钥
     */
    public void getUserInfo(String tokenHeader,String token){
        // Mark 2 here, whereas the password-login model uses 1 for the same user-info request, so
        // observers must not share mark numbers across models.
        final int action = 2 ;

        HashMap<String, Object> maps = new HashMap<>();

        String url = userServerUrl+ "/sso-hx-user/info" ;

        // The empty map sends no parameters. The user is identified only by the header-plus-token
        // string, e.g. "Bearer " + "abc" gives "Bearer abc".
        RetrofitHelper.getRequestUrl(tokenHeader+token, url,maps, new RetrofitCallback() {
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
