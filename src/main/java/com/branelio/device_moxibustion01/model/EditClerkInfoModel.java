/*
 * Wraps the five user-management requests used when editing a clerk: updating role fields,
 * deleting, changing status, reading details and recovering a user. Each method builds its URL
 * from ajyServerUrl with uid as the last path segment and sends token plus addToken as one string.
 * Each answers later by setting a ResponsePacket on the shared LiveData. The mark tells observers
 * which call replied (0 edit, 1 delete, 2 status, 3 read, 4 recover), and the code is 200 on
 * success or 500 on failure. Since every call writes to the same LiveData, a later reply replaces
 * an earlier value that an inactive observer has not yet received.
 */
package com.branelio.device_moxibustion01.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditClerkInfoModel extends ModelBean {
    public EditClerkInfoModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * Updates userType and authType for the user named in the path. authIds is always reset to an
     * empty list, and uid goes only into the URL, not the body, so uid 12 targets ajyServerUrl
     * plus /ajy/user/update/12.
     */
    public void editClerk(String token, String addToken, String uid, int userType, int authType) {
        Map<String, Object> params = new HashMap<>();
        params.put("authIds", new ArrayList<>());
        params.put("userType", userType);
        params.put("authType", authType);
        String url = ajyServerUrl + "/ajy/user/update/" + uid;
        RetrofitHelper.postBodyRequestUrl(token + addToken, url, params, new RetrofitCallback() {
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
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    public void delUser(String token, String addToken, String uid) {
        Map<String, Object> map = new HashMap<>();
        // Delete sends an empty parameter map, so the uid in the path alone selects the user.
        String url = ajyServerUrl + "/ajy/user/delete/" + uid;
        RetrofitHelper.postRequestUrl(token + addToken, url, map, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(1);
                packet.setUrl(url);
                packet.setData(json);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable throwable) {
                // Failures keep the same mark as success, so observers must branch on code 500 to
                // tell a failed delete from a completed one.
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(1);
                packet.setUrl(url);
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    public void updateState(String token, String addToken, String uid,String userStatus) {
        Map<String, Object> params = new HashMap<>();
        // userStatus is passed through as the caller's string with no check of its value.
        params.put("userStatus", userStatus);
        String url = ajyServerUrl + "/ajy/user/update/userStatus/" + uid;
        // Uses postRequestUrl, like delUser and recoverState, while editClerk goes through
        // postBodyRequestUrl.
        RetrofitHelper.postRequestUrl(token + addToken, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(2);
                packet.setUrl(url);
                packet.setData(json);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(2);
                packet.setUrl(url);
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    public void readUserInfo(String token, String addToken, String uid) {
        Map<String, Object> map = new HashMap<>();
        // Other models read this same endpoint under different marks, so observers here must match
        // on mark 3. For uid 7 the URL ends in /ajy/user/get/7.
        String url = ajyServerUrl + "/ajy/user/get/" + uid;
        RetrofitHelper.getRequestUrl(token + addToken, url, map, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(3);
                packet.setUrl(url);
                packet.setData(json);
                mResponseDataEvent.setValue(packet);


            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(3);
                packet.setUrl(url);
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    public void recoverState(String token, String addToken, String uid) {
        Map<String, Object> map = new HashMap<>();
        // Recover takes nothing but the uid in the path and reports under mark 4.
        String url = ajyServerUrl + "/ajy/user/recover/" + uid;
        RetrofitHelper.postRequestUrl(token + addToken, url, map, new RetrofitCallback() {
            @Override
            public void success(String url, String json) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(4);
                packet.setUrl(url);
                packet.setData(json);
                mResponseDataEvent.setValue(packet);

            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(4);
                packet.setUrl(url);
                packet.setData(throwable.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }
}
