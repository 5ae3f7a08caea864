/*
 * Sends the shopping-cart requests (list, delete, change quantity) to shopServerUrl and reports
 * each outcome by posting a ResponsePacket to the inherited mResponseDataEvent. Every callback
 * fills the packet the same way. Code 200 with the response body means success, and code 500 with
 * the exception message means failure. The mark value records which request produced the packet: 0
 * is the list, 1 is a delete and 2 is a quantity update. All three requests share one LiveData, so
 * an observer must switch on mark to route a reply.
 */
package com.calsaza.module_shop.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class ShoppingCartModel extends 
        ModelBean {

    /**
     * liveData is handed to ModelBean; mResponseDataEvent and shopServerUrl, used by every request
     * below, are inherited from it rather than declared here.
     */
    public ShoppingCartModel(MutableLiveData<ResponsePacket> liveData) {
        super(liveData);
    }

    /**
     * The auth header value is tokenHeader and token joined with no separator, so tokenHeader
     * must carry any prefix and trailing space itself.
     */
    public void getShoppingCart(String tokenHeader, String token) {

        // No parameters are added, so the auth header is the only per-caller data this GET
        // carries.
        Map<String, String> params = new HashMap<>();
        String url = shopServerUrl + "/sso-hx-app/cart/getCartListByUserId";
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                // Mark 0 tags this packet as the cart list for observers sharing the LiveData.
                packet.setMark(0);
                packet.setUrl(url);
                packet.setData(body);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable e) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(0);
                packet.setUrl(url);
                // Throwable.getMessage may return null, so observers can receive a 500 packet
                // whose data is null.
                packet.setData(e.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    public void delShoppingCart(String tokenHeader, String token, String cartId) {

        Map<String, String> params = new HashMap<>();
        // cartId is concatenated straight into the path as a segment; a null cartId becomes the
        // literal text "null".
        String url1 = shopServerUrl + "/sso-hx-app/cart/delete/" + cartId;
        // The POST body map stays empty because the item id travels only in the URL path.
        RetrofitHelper.postRequestUrl(tokenHeader + token, url1, params, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                packet.setMark(1);
                packet.setUrl(url);
                packet.setData(body);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable e) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(1);
                packet.setUrl(url);
                packet.setData(e.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

    /**
     * quantity is sent as the new quantity for the cart item; nothing here bounds it, so zero or
     * negative values reach the server as is.
     */
    public void updQuantity(String tokenHeader, String token, String cartId, int quantity) {

        Map<String, String> params = new HashMap<>();
        params.put("id", cartId);
        // The int is turned into its decimal string for the form map, e.g. 3 becomes "3".
        params.put("quantity", quantity + "");
        String url = shopServerUrl + "/sso-hx-app/cart/update/quantity";
        RetrofitHelper.postRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(200);
                // Mark 2 tags quantity-update replies so they are not mistaken for list or delete
                // results.
                packet.setMark(2);
                packet.setUrl(url);
                packet.setData(body);
                mResponseDataEvent.setValue(packet);
            }

            @Override
            public void error(String url, Throwable e) {
                ResponsePacket packet = new ResponsePacket();
                packet.setCode(500);
                packet.setMark(2);
                packet.setUrl(url);
                packet.setData(e.getMessage());
                mResponseDataEvent.setValue(packet);
            }
        });
    }

}
