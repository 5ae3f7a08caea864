/*
 * Loads one order's details and sends three actions on it: cancel, delete and confirm receipt.
 * Each action is one request keyed by the order id under the parameter orderId. Every method
 * builds its map and address, hands them to RetrofitHelper and returns before the reply arrives.
 * The callback then posts a ResponsePacket to the LiveData supplied at construction. The packet's
 * mark identifies the method (0 details, 1 cancel, 2 delete, 3 confirm) and its code is 200 on
 * success or 500 on error, so observers branch on mark first and code second.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsModel extends ModelBean {
    public OrderDetailsModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * The details read goes through getRequestUrl, while the three actions below use
     * postRequestUrl, each with the same single orderId entry.
     */
    public void getOrderDetails(String tokenHeader, String token, String id) {
        Map<String,Object> params = new HashMap<>();
        // id is stored as given: with id "88" the map is {orderId=88}. A null id is stored as a
        // null value, since HashMap allows null values.
        params.put("orderId", id);
        String url = shopServerUrl + "/sso-hx-app/order/detail";

        // The first argument joins tokenHeader and token with no separator.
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
     * Mark 1 must stay distinct from the other methods' marks, because every reply lands on the
     * same LiveData.
     */
    public void cancelOrder(String tokenHeader, String token, String id) {
        Map<String,Object> params = new HashMap<>();
        params.put("orderId", id);
        String url = shopServerUrl + "/sso-hx-app/order/cancelUserOrder";

        RetrofitHelper.postRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                // setValue may only be called on the main thread, under LiveData's rules.
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                // If getMessage returns null, data is null instead of an error text.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    public void deleteOrder(String tokenHeader, String token, String id) {
        Map<String,Object> params = new HashMap<>();
        params.put("orderId", id);
        String url = shopServerUrl + "/sso-hx-app/order/deleteOrder";

        RetrofitHelper.postRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * Confirm receipt reports with mark 3, so any new method added here needs an unused mark for
     * the observer to tell it apart.
     */
    public void confirmTake(String tokenHeader, String token, String id) {
        Map<String,Object> params = new HashMap<>();
        params.put("orderId", id);
        String url = shopServerUrl + "/sso-hx-app/order/confirmDelivery";

        RetrofitHelper.postRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(3);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(3);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
