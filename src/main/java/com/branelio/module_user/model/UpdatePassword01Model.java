/*
 * Changes a logged-in user's password with one authenticated POST carrying the old password and
 * the new password twice. The result goes to the LiveData passed in at construction, tagged with
 * mark 0. Success posts code 200 with the raw body. Failure posts code 500 with the exception
 * message.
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
 * 修改密码 Model
 */
public class UpdatePassword01Model extends ModelBean {


    public UpdatePassword01Model( MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }


    /**=======================================================================================
     *                                   Http Request
     * =======================================================================================*/


    /**
     *  修改密码
     * @param tokenHeader 头部
     * @param token token 密钥
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param rePassword 重新输入的密码
     */
    public void updatePassword01(String tokenHeader,String token,String oldPassword,String newPassword,String rePassword){
        // The only request in this model, so its mark is always 0.
        final int action = 0 ;


        Map<String,Object> map= new HashMap<>();
        map.put("oldPassword",oldPassword);
        map.put("newPassword",newPassword);
        // Both new-password entries are sent as given. No comparison between them is made here.
        map.put("rePassword",rePassword);
        String url = userServerUrl+"/sso-hx-user/updatePWD" ;


        // Unlike the recovery flow, this request is authenticated. The header and token are joined
        // with no separator, so "Bearer " + "abc" gives "Bearer abc".
        RetrofitHelper.postRequestUrl(tokenHeader+token,url,map, new RetrofitCallback() {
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
                // 500 is set locally to flag a failed call and is not the server's status.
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
