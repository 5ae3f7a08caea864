/*
 * Sends one logout request and reports it through the shared LiveData as a ResponsePacket with
 * mark 0: code 200 and the server reply on success, code 500 and the exception message on error.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeAddHintModel extends ModelBean {

    public HomeAddHintModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 请求登出
     * @param key：与sessionId拼接后作为sessionId参数
     */
    public void logout(String key, String sessionId) {
        Map<String, String> params = new HashMap<>();
        // The value is key and sessionId joined with nothing between them, e.g. "s-" and "42" give
        // "s-42"; a null part becomes the text "null".
        params.put("sessionId", key + sessionId);
        // Sent as GET to domainUrl, an inherited base URL distinct from the deviceServerUrl used
        // by the device requests.
        RetrofitHelper.getRequestUrl(null, domainUrl + "/sso-server/client/logout", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    // Throwable.getMessage may return null, so data can be null on failure.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }
}
