/*
 * Runs the address screen's server calls and reports every one on a single shared LiveData. Each
 * method builds its query or body map, takes a path under the inherited shopServerUrl, and hands
 * both to RetrofitHelper with a callback. On success the reply text, and on failure the exception
 * message, is wrapped in a ResponsePacket tagged with that method's own mark and passed to
 * setValue. Observers must therefore branch on mark before reading data. Because LiveData keeps
 * only its latest value, an observer that is inactive while two replies arrive sees only the
 * second.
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
 * Address editing calls on one LiveData: mark 0 regions by level, 1 regions under a parent, 2 add, 3 read one, 4 save, 5 delete, 6 default (code 200 success, 500 failure). Regions need no login.
 */
public class EditTakeAddressModel extends ModelBean {

    public EditTakeAddressModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        // The callbacks below read the inherited event field that this constructor hands to the
        // base class, not this parameter.
        super(mResponseDataEvent);
    }

    /**
     * The regions of a level (1 provinces), fullName narrowing them when given.
     */
    public void levelQueryRegion(String fullName, int level) {
        Map<String, Object> params = new HashMap<>();
        // A null fullName leaves the key out, so only the level filters; an empty string is still
        // sent.
        if (fullName != null)
            params.put("fullName", fullName);
        // Appending "" turns the int into text, so level 1 is sent as "1".
        params.put("level", level + "");
        String url = shopServerUrl + "/sso-hx-app/region/levelQuery";
        // A null header is passed here, unlike the address calls, which join tokenHeader and
        // token.
        RetrofitHelper.getRequestUrl(null, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                // setValue notifies active observers at once, and LiveData requires it to be
                // called on the main thread.
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // The exception message may be null, so data can be null on failure.
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * The regions under a region.
     */
    public void parentQueryRegion(String parent) {
        Map<String, Object> params = new HashMap<>();
        // The id goes as the parentId query value; a null parent is stored in the map as a null
        // value.
        params.put("parentId", parent);
        String url = shopServerUrl + "/sso-hx-app/region/parentQuery";
        RetrofitHelper.getRequestUrl(null, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                // Mark 1 separates these child regions from the level query's mark 0 on the same
                // LiveData, so a picker can tell which list came back.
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
     * Adds an address, the caller's map as the body.
     */
    public void addConsignee(String tokenHeader, String token, Map<String, Object> params) {
        String url = shopServerUrl + "/sso-hx-app/address/create";
        // The caller's map is handed on as it is, so its keys must already match what the create
        // endpoint takes.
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

    /**
     * One address of the user.
     */
    public void readAddress(String tokenHeader, String token, String id) {
        Map<String, Object> params = new HashMap<>();
        // The id travels as a query value, while save and delete put theirs in the path.
        params.put("id", id);
        String url = shopServerUrl + "/sso-hx-app/address/detail";
        // The header value is tokenHeader followed directly by token, so any separator must
        // already end tokenHeader.
        RetrofitHelper.getRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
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
     * Saves an edited address, the caller's map as the body.
     */
    public void saveAddressInfo(String tokenHeader, String token, String addressId, Map<String, Object> params) {
        // The id becomes the last path segment: addressId 42 gives .../address/update/42.
        String url = shopServerUrl + "/sso-hx-app/address/update/" + addressId;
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

    /**
     * Deletes an address.
     */
    public void deleteAddress(String tokenHeader, String token, String id) {
        Map<String, Object> params = new HashMap<>();
        // Nothing goes in the map: the id is only in the path, and the call uses postRequestUrl
        // rather than the body variant used by add and save.
        String url = shopServerUrl + "/sso-hx-app/address/delete/" + id;
        RetrofitHelper.postRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(5);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(5);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * Makes the address the default one (isDefault 1) or not (0).
     */
    public void selectedDefaultAddress(String tokenHeader, String token, String addressId, String isDefault) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", addressId);
        // The flag is sent under the key receiveStatus, as the caller's text, unchecked.
        params.put("receiveStatus", isDefault);
        String url = shopServerUrl + "/sso-hx-app/address/setDefault";
        // This call goes through postRequestUrl like delete, and it reports mark 6 whichever flag
        // value was sent.
        RetrofitHelper.postRequestUrl(tokenHeader + token, url, params, new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(6);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                mResponseDataEvent.setValue(responsePacket);
            }
            @Override
            public void error(String url, Throwable throwable) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(6);
                responsePacket.setUrl(url);
                responsePacket.setData(throwable.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
