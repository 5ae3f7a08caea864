/*
 * Fetches tracking information for one shipment number with a single GET. The reply is posted to
 * the LiveData supplied at construction as a ResponsePacket with mark 0 and code 200 on success or
 * 500 on error.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderLogisticsModel extends ModelBean {
    public OrderLogisticsModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    public void getLogistics(String tokenHeader, String token, String nu) {
        Map<String,Object> params = new HashMap<>();
        // The argument nu is sent under the key no, so for nu "123" the map is {no=123}.
        params.put("no", nu);
        String url = shopServerUrl + "/sso-hx-app/order/kdiSyncMode";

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
                // getMessage may be null, which leaves data null.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
