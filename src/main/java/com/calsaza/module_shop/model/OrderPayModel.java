/*
 * Handles checkout: it previews an order for one goods/sku pair or for cart items, submits the
 * order, and requests payment data for a placed order. Every method sends one request via
 * RetrofitHelper to the shop base address. The callback then posts a ResponsePacket to the
 * LiveData given at construction, with code 200 on success and 500 on error. The mark field tells
 * the replies apart: 0 goods preview, 1 map-based submit, 2 payment request, 3 cart preview, 4
 * field-based submit. Both submit overloads hit the same generateOrder address, so only the mark
 * separates their replies.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayModel extends ModelBean {
    public OrderPayModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    public void getOrder(String tokenHeader, String token, String goodsId, String skuId) {
        HashMap<String,Object> params = new HashMap<>();
        // goodsId and skuId go into the query string as given while the params map stays empty.
        // For example, goodsId "7" and skuId "3" give .../submitGoodsPreview?goodsId=7&skuId=3.
        String url = shopServerUrl + "/sso-hx-app/order/submitGoodsPreview?goodsId=" + goodsId + "&skuId=" + skuId;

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
     * This overload takes a payload the caller built and replies with mark 1. The field-based
     * overload below replies with mark 4.
     */
    public void commitOrder(String tokenHeader, String token, Map<String,Object> params) {
        String url = shopServerUrl + "/sso-hx-app/order/generateOrder";

        RetrofitHelper.postBodyRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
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
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * orderSn is sent through postRequestUrl, not the postBodyRequestUrl used for order
     * submission, and the reply carries mark 2.
     */
    public void readAliPayOrder(String tokenHeader, String token, String orderSn) {
        Map<String,Object> params = new HashMap<>();
        params.put("orderSn", orderSn);
        String url = shopServerUrl + "/sso-hx-app/ali/appPay";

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
     * This getOrder overload takes a prebuilt query string instead of ids. Java picks it for three
     * String arguments and picks the other one for four.
     */
    public void getOrder(String tokenHeader, String token, String params) {
        HashMap<String,Object> hashMap = new HashMap<>();
        // The string is appended as given after '?', so the caller must join it beforehand. For
        // example, "a=1&b=2" gives .../submitCartPreview?a=1&b=2.
        String url = shopServerUrl + "/sso-hx-app/order/submitCartPreview?" + params;

        RetrofitHelper.getRequestUrl(tokenHeader + token, url, hashMap, new RetrofitCallback() {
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

    /**
     * Builds the submit payload itself. payType and type are boxed to Integer and cartIds goes in
     * as the list object. With addressId "5", payType 1, type 2 and cartIds [a, b], the map holds
     * exactly those four entries.
     */
    public void commitOrder(String tokenHeader, String token, String addressId,int payType, int type, List<String> cartIds) {
        Map<String,Object> params = new HashMap<>();
        params.put("addressId", addressId);
        params.put("payType", payType);
        params.put("type", type);
        params.put("cartIds", cartIds);
        String url = shopServerUrl + "/sso-hx-app/order/generateOrder";

        RetrofitHelper.postBodyRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(4);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(4);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
