/*
 * Sends the three requests of a goods refund screen and reports every outcome through the one
 * MutableLiveData of ResponsePacket given at construction. Each method builds an address, fires
 * one request through RetrofitHelper and returns without waiting for the reply. The callback wraps
 * the reply in a packet whose mark names the method (0 for getRefundCause, 1 for getSTS, 2 for
 * commitRefundMsg) and whose code is 200 on the success path or 500 on the error path. A single
 * observer must therefore switch on mark to tell the replies apart.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class GoodsRefundModel extends ModelBean {
    /**
     * Every callback below writes to the LiveData passed here, so callers must observe this same
     * instance to receive replies.
     */
    public GoodsRefundModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    public void getRefundCause(String tokenHeader, String token) {
        HashMap<String,Object> params = new HashMap<>();
        String url = shopServerUrl + "/sso-hx-app/returnApply/returnReason";

        // The first argument is tokenHeader and token joined with no separator, so "abc" plus "42"
        // gives "abc42".
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                // 200 is fixed for the success path whatever status the server sent; it is not the
                // HTTP status.
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                // LiveData only allows setValue on the main thread. An inactive observer is handed
                // only the newest value, so a later reply can replace this one before it is seen.
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // getMessage may return null, so data can be null on the error path.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * This call uses userServerUrl instead of shopServerUrl, so it goes to a different base
     * address than the other two.
     */
    public void getSTS(String tokenHeader, String token) {
        HashMap<String,Object> params = new HashMap<>();
        String url = userServerUrl + "/sso-hx-user/oss/stsToken";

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

    /**
     * The caller builds the whole payload; this method adds no entries before passing the map to
     * postBodyRequestUrl.
     */
    public void commitRefundMsg(String tokenHeader, String token,Map<String,Object> params) {
        String url = shopServerUrl + "/sso-hx-app/returnApply/create";

        RetrofitHelper.postBodyRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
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
}
