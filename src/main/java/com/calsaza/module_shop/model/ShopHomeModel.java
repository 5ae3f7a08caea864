/*
 * Loads the shop home screen's banner, its category list and a page of recommended goods, each
 * with one GET via RetrofitHelper. All three callbacks post a ResponsePacket to the one LiveData
 * supplied at construction. The mark is 0 for the banner, 1 for categories and 2 for
 * recommendations, and the code is 200 on success or 500 on error. Nothing here orders the three
 * replies, so observers must route by mark, not by arrival order.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class ShopHomeModel extends ModelBean {
    public ShopHomeModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * The banner and category requests both send an empty map; only their addresses differ.
     */
    public void getBanner(String tokenHeader, String token) {
        HashMap<String,Object> params = new HashMap<>();
        String url = shopServerUrl + "/sso-hx-app/home/banner";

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

    public void getCategory(String tokenHeader, String token) {
        HashMap<String,Object> params = new HashMap<>();
        String url = shopServerUrl + "/sso-hx-app/home/listWithChildren";

        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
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

    public void getRecommendGoods(String tokenHeader, String token, int pageNum, int pageSize) {
        Map<String,Object> params = new HashMap<>();
        // Page values are turned into strings before being sent: pageNum 1 and pageSize 10 give
        // {pageNum=1, pageSize=10} with String values. Nothing here checks that they are positive.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        String url = shopServerUrl + "/sso-hx-app/home/recommendGoodsList";

        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                // An inactive observer is handed only the newest value, so a later banner or
                // category reply can replace this one before it is delivered.
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                // data holds the exception message, which may be null.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
