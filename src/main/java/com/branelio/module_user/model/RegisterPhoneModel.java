/*
 * Backs phone registration with two unauthenticated requests that post into one shared LiveData:
 * sending the SMS code and creating the account with phone, password and code. Marks 0 and 1 let
 * the observer tell the replies apart. Success packets carry code 200 and the raw body. Failure
 * packets carry code 500 and the exception message.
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
 * 注册Model
 */
public class RegisterPhoneModel extends ModelBean {


    public RegisterPhoneModel( MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**=======================================================================================
     *                                   Http Request
     * =======================================================================================*/

    public void regPhoneSendSms(String lastPhone){
        // Mark 0 identifies the SMS-send reply.
        final int action = 0 ;

        Map<String,Object> map= new HashMap<>();
        map.put("mobile",lastPhone);
        // Type "0" is the value this screen sends to the shared SMS endpoint. The login and
        // recovery models send "1" and "2".
        map.put("type","0");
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


    public void regPhoneAccount(String lastPhone,String pwd,String code){
        // Mark 1 identifies the registration reply.
        final int action = 1 ;

        Map<String,Object> map= new HashMap<>();
        map.put("mobile",lastPhone);
        map.put("password",pwd);
        map.put("code",code);
        // The registration body carries the same type "0" that was used when requesting the SMS
        // code.
        map.put("type","0");
        String url = userServerUrl+"/sso-hx-user/mobileRegister" ;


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
                // 500 is set locally to flag a failed call and is not the server's status. The
                // data is the exception's message.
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
