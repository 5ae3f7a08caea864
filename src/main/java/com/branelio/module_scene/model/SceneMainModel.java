/*
 * Posts the user's uid to the device server's home-list endpoint and publishes the outcome as a
 * ResponsePacket on the LiveData passed in from the view model. A success packet carries code 200
 * and the raw JSON body. A failure packet carries code 500 and the exception message. Both
 * outcomes use mark 0, so the observer routes them to the same handler. deviceServerUrl and
 * mResponseDataEvent come from ModelBean.
 */
package com.branelio.module_scene.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class SceneMainModel extends ModelBean {

    public SceneMainModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    public void getSceneList(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        String url = deviceServerUrl + "/iot/home/list";
        RetrofitHelper.postRequestUrl(null, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String jsonBean) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(jsonBean);
                // LiveData.setValue must run on the main thread, so this callback has to be
                // delivered there.
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // The message may be null for some exceptions, in which case the packet's data is
                // null.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
