/*
 * Loads the user's list of shipping addresses with one GET that sends no parameters. The outcome
 * is posted to the LiveData supplied at construction as a ResponsePacket with mark 0 and code 200
 * on success or 500 on error.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;

public class ShippingAddressModel extends ModelBean {
    public ShippingAddressModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    public void readTakeAddress(String tokenHeader, String token) {
        HashMap<String,Object> params = new HashMap<>();
        String url = shopServerUrl + "/sso-hx-app/address/userAddressList";

        // The first argument is tokenHeader and token joined with no separator.
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                // Observers take mark 0 on this LiveData as this reply. LiveData only allows
                // setValue on the main thread.
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // getMessage can return null, so data may be null here.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
