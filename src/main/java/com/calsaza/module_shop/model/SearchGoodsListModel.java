/*
 * Searches goods either by keyword or by an id, each as one GET through RetrofitHelper. The reply
 * is posted to the LiveData supplied at construction. The ResponsePacket carries mark 0 for the
 * keyword search and mark 1 for the id lookup, with code 200 from the success callback and 500
 * from the error callback.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class SearchGoodsListModel extends ModelBean {
    public SearchGoodsListModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    public void searchGoods(String tokenHeader, String token, String keyword) {
        Map<String,Object> params = new HashMap<>();
        // The keyword travels in the params map, not in the address, so "tea" gives {keyword=tea}.
        params.put("keyword", keyword);
        String url = shopServerUrl + "/sso-hx-app/goods/search";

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

    public void searchGoodsByCid(String tokenHeader, String token, String id) {
        HashMap<String,Object> params = new HashMap<>();
        // The id becomes a path segment instead of a parameter, so the map stays empty. Id "12"
        // gives .../goods/goodsList/12, and a null id becomes the text null through string
        // concatenation.
        String url = shopServerUrl + "/sso-hx-app/goods/goodsList/" + id;

        // tokenHeader and token are joined with no separator.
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
                // A null exception message leaves data null.
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
