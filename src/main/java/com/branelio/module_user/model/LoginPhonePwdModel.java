/*
 * Backs password login with two requests that post into one shared LiveData. The first is a POST
 * of phone and password to the login server. The second is an authenticated GET of the user's
 * profile, made with the header and token the caller supplies. Marks 0 and 1 let the observer tell
 * the replies apart. Each request posts one packet: code 200 with the raw body, or code 500 with
 * the exception message.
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
 * 手机密码登录 Model
 */
public class LoginPhonePwdModel extends ModelBean {


    public LoginPhonePwdModel( MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }


    /**
     * 通过手机号密码登录
     * @param phone 手机号
     * @param pwd   密码
     */
    public void loginByPhoneAndPwd(String phone,String pwd){
        // Mark 0 identifies the login reply.
        final int action = 0 ;

        Map<String,Object> map= new HashMap<>();
        map.put("mobile",phone);
        map.put("password",pwd);
        String url = domainUrl+"/sso-server/client/mobileLogin" ;


        // No token is sent, since none exists before login. The phone and password travel in the
        // POST map.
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

    /**
     * 获取用户信息
     * @param tokenHeader       token 头部校验码
     * @param token     token 密钥
     */
    public void getUserInfo(String tokenHeader,String token){
        // Mark 1 identifies the user-info reply. The SMS-login model uses 2 for the same request.
        final int action = 1 ;

        HashMap<String, Object> maps = new HashMap<>();

        String url = userServerUrl+ "/sso-hx-user/info" ;

        // The header and token are concatenated with no separator into the single auth value.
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
