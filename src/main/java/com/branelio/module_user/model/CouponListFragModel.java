/*
 * Fetches the user's coupon list, filtered by use status, with an authenticated GET to the shop
 * server, and posts the outcome to the LiveData passed in at construction. Success posts a packet
 * with code 200 and the raw body. Failure posts code 500 with the exception message. Both carry
 * mark 0, so the observer can tell which request replied.
 */
package com.branelio.module_user.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券列表 Model
 */
public class CouponListFragModel extends ModelBean {


    public CouponListFragModel( MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**=======================================================================================
     *                                        Http Request
     * =======================================================================================*/

    public void getCouponList(String tokenHeader,String token,String useStatus){
        // The mark copied into every packet. This model has a single request, so it is always 0.
        final int action = 0 ;

        Map<String,Object> map= new HashMap<>();
        map.put("useStatus",useStatus);
        String url = shopServerUrl+"/sso-hx-app/userCoupon/userCouponList" ;

        // The header and token are joined with no separator, so header "Bearer " and token "abc"
        // give "Bearer abc".
        RetrofitHelper.getRequestUrl(tokenHeader+token, url,map, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket() ;
                responsePacket.setCode(200);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable ex) {
                ResponsePacket responsePacket = new ResponsePacket() ;
                // 500 is set locally to flag a failed call and is not the server's status. The
                // data is the exception's message, not a response body.
                responsePacket.setCode(500);
                responsePacket.setMark(action);
                responsePacket.setUrl(url); ;
                responsePacket.setData(ex.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }


}
