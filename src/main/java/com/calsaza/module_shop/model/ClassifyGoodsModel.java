/*
 * Fetches the goods category tree and posts the outcome to the LiveData the owner passed in.
 * getCategory sends a GET with no query parameters and the joined token header. The callback wraps
 * either the raw reply text or the failure message in a ResponsePacket and hands it to setValue,
 * which LiveData accepts only on the main thread.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;
import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the goods categories with their children for the classify screen; the reply carries mark 0 (code 200 success, 500 failure).
 */
public class ClassifyGoodsModel extends ModelBean {

    public ClassifyGoodsModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * The whole category tree in one request.
     */
    public void getCategory(String tokenHeader, String token) {
        Map<String, Object> params = new HashMap<>();
        String url = shopServerUrl + "/sso-hx-app/home/listWithChildren";
        // The header value is tokenHeader followed directly by token, so any separator must
        // already end tokenHeader. String concatenation writes a null part as the text null.
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // On failure, data holds the exception message, which may be null.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
