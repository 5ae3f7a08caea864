/*
 * Reads the user's orders and confirms delivery, reporting both on one shared LiveData.
 * readGoodsOrder sends the caller's map unchanged as the query, and confirmTake posts the order
 * id. In each, the callback wraps the reply text or the failure message in a ResponsePacket with
 * its method's mark and hands it to setValue. A caller that makes both calls must branch on mark
 * before reading data.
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
 * The user's orders by state: mark 0 a page of orders, 1 confirm receipt (code 200 success, 500 failure).
 */
public class GoodsOrderModel extends ModelBean {

    public GoodsOrderModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * One page of orders; status 6 asks for all of them.
     */
    public void readGoodsOrder(String tokenHeader, String token, Map<String, Object> params) {
        String url = shopServerUrl + "/sso-hx-app/order/list";
        // Every query key comes from the caller's map; this method adds none.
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
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * Confirms that the order was received.
     */
    public void confirmTake(String tokenHeader, String token, String orderId) {
        Map<String, Object> params = new HashMap<>();
        // The order id goes as the orderId parameter of a postRequestUrl call, not as a path
        // segment.
        params.put("orderId", orderId);
        String url = shopServerUrl + "/sso-hx-app/order/confirmDelivery";
        RetrofitHelper.postRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                // Mark 1 separates this confirmation from the order list's mark 0.
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                // On failure, data is the exception message, possibly null, so it should not be
                // parsed as a server reply.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
