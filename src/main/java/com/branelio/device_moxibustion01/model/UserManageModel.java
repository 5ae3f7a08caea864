/*
 * Issues the staff-user HTTP requests for this module and reports every outcome through the
 * MutableLiveData given to the constructor. Each of the three methods builds a URL from
 * ajyServerUrl, passes it to RetrofitHelper with a parameter map, and wraps the callback result in
 * a ResponsePacket. Code 200 marks a success, with the response body as data. Code 500 marks a
 * failure, with the exception message as data. Mark 0, 1 or 2 tells observers whether the list,
 * detail or recover request produced the packet, because all three post to the same
 * mResponseDataEvent.
 */
package com.branelio.device_moxibustion01.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class UserManageModel extends ModelBean {
    public UserManageModel(MutableLiveData<ResponsePacket> data) {
        super(data);
    }

    /**
     * Builds the GET query only from filters that are non-null, renaming them to the server's
     * keys: pageCode becomes pageNum, sex becomes gender, role becomes userType and status becomes
     * userStatus. For example, pageSize "10" and pageCode "1" with all other filters null send
     * only pageSize=10 and pageNum=1. An empty string is not null, so it is still sent.
     */
    public void readUserList(String tokenHeader,String token,String pageSize,String pageCode,String userName,String sex,String role,String status){
        Map map = new HashMap();
        if(pageSize != null){
            map.put("pageSize",pageSize);
        }
        if(pageCode != null){
            map.put("pageNum",pageCode);
        }
        if(userName != null){
            map.put("username",userName);
        }
        if(sex != null){
            map.put("gender",sex);
        }
        if(role != null){
            map.put("userType",role);
        }
        if(status != null){
            map.put("userStatus",status);
        }
        String requestUrl = ajyServerUrl + "/ajy/user/list";
        // The auth header is tokenHeader and token joined with no separator, so any prefix or
        // space must already be inside one of them.
        RetrofitHelper.getRequestUrl(tokenHeader + token, requestUrl, map, new RetrofitCallback() {
            @Override
            public void success(String url,String response) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                // Mark 0 lets observers of the shared LiveData tell a list reply from the detail
                // (mark 1) and recover (mark 2) replies.
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(response);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url,Throwable e) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // e.getMessage() can be null, in which case the packet carries null data alongside
                // code 500.
                responsePacket.setData(e.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    public void readUserInfo(String tokenHeader, String token, String uid) {
        HashMap map = new HashMap();
        // uid is concatenated onto the path as it is, so a null uid produces a path ending in
        // "null" and no URL encoding is applied.
        String requestUrl = ajyServerUrl + "/ajy/user/get/" + uid;
        // The parameter map stays empty; the user is selected only by the path.
        RetrofitHelper.getRequestUrl(tokenHeader + token, requestUrl, map, new RetrofitCallback() {
            @Override
            public void success(String url, String response) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                responsePacket.setData(response);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable e) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                responsePacket.setData(e.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    public void recoverState(String tokenHeader, String token, String uid) {
        HashMap map = new HashMap();
        String requestUrl = ajyServerUrl + "/ajy/user/recover/" + uid;
        // Unlike the two reads, this uses postRequestUrl with an empty map, and both of its
        // packets carry mark 2.
        RetrofitHelper.postRequestUrl(tokenHeader + token, requestUrl, map, new RetrofitCallback() {
            @Override
            public void success(String url, String response) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setUrl(url);
                responsePacket.setMark(2);
                responsePacket.setData(response);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable e) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setUrl(url);
                responsePacket.setMark(2);
                responsePacket.setData(e.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
