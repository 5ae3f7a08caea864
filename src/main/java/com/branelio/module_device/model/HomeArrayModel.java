/*
 * Fetches a user's home list with a POST of uid to /iot/home/list and publishes the outcome into
 * the shared LiveData as a ResponsePacket with mark 0. code is 200 with the body on success, or
 * 500 with the exception message on error. The request matches DeviceMainModel.selectHomeList, but
 * this class tags its reply with mark 0 in its own numbering.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeArrayModel extends ModelBean {

    public HomeArrayModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 请求查询家庭列表
     */
    public void selectHomeList(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // Null first argument and the inherited deviceServerUrl base, as in the other device
        // requests.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/home/list", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    // setValue must run on the main thread, so this relies on the callback being
                    // delivered there.
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    // The exception message may be null, leaving data null.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }
}
