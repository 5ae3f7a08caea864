/*
 * Sends the device module's network requests (home list, reading and setting the selected home,
 * room list, device list, user info and weather) through RetrofitHelper. Every result goes into
 * the MutableLiveData given to the constructor. Each method builds a parameter map or a URL and
 * starts one request. Its callback wraps the reply in a new ResponsePacket: code is 200 from the
 * success callback or 500 from the error callback, and mark says which method produced it. An
 * observer of that LiveData therefore tells replies apart by mark (0 to 4, 256 or 360) and reads
 * data as either the response body or the error message.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能: MVVM架构中的model
 */

public class DeviceMainModel extends ModelBean {

    /**
     * Hands the LiveData to ModelBean, where it is reached as mResponseDataEvent; all seven
     * request methods below publish into this one object, so a single observer receives every
     * reply.
     */
    public DeviceMainModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 请求查询家庭列表
     */
    public void selectHomeList(String uid) {
        // The body carries only the user id; a null uid is still put into the map, since HashMap
        // accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The first argument is null here, as in every request of this class except getUserInfo;
        // deviceServerUrl is an inherited base URL, so the request goes to that base plus
        // /iot/home/list.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/home/list", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    // A new packet is made per reply, so a packet an observer already holds is
                    // never changed afterwards; 200 is a fixed value set on this path, not read
                    // from the response.
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    // setValue is LiveData's main-thread setter and throws when called from
                    // another thread, so this relies on the callback running on the main thread;
                    // an inactive observer later gets only the latest packet, so one reply can be
                    // replaced by the next before it is seen.
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    // Throwable.getMessage can return null, so on failure data may be null rather
                    // than text; observers need to check code before parsing data.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

    /**
     * 请求查询当前选中的家庭
     */
    public void getHomeSelected(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // Same path as putHomeSelected but sent as POST; mark 1 separates this reply from the home
        // list's mark 0 even though both carry only uid.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/home/selected", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(1);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(1);
                    responsePacket.setUrl(url);
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

    /**
     * 请求查询房间列表
     */
    public void selectRoomList(String uid, String homeId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // homeId is put even when null, unlike roomId in selectDeviceList, which is left out.
        params.put("homeId", homeId);
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/room/list", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(2);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(2);
                    responsePacket.setUrl(url);
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

    /**
     * 请求查询设备列表
     * @param roomId：可为null，为null时不按房间筛选
     */
    public void selectDeviceList(String uid, String homeId, String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("homeId", homeId);
        // Omitting the key instead of mapping it to null means ("u1", "h1", null) sends two
        // parameters, while ("u1", "h1", "r2") adds roomId=r2 as a third.
        if (roomId != null) {
            params.put("roomId", roomId);
        }
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/device/list", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    // Mark 3 is set on both success and error, so a failed device query reaches
                    // the same handler as a successful one and only code differs.
                    responsePacket.setMark(3);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(3);
                    responsePacket.setUrl(url);
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

    /**
     * 请求设置Home选中状态
     */
    public void putHomeSelected(String uid, String homeId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("homeId", homeId);
        // PUT on the same /iot/home/selected path that getHomeSelected POSTs to; the reply carries
        // mark 4, so it is not confused with the read.
        RetrofitHelper.putRequestUrl(null, deviceServerUrl + "/iot/home/selected", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(4);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(4);
                    responsePacket.setUrl(url);
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

    /**
     * 请求查询用户个人信息
     */
    public void getUserInfo(String key, String token) {
        // The header map stays empty; the first argument instead carries key and token joined with
        // no separator, e.g. key "k" and token "t" give "kt", and a null part becomes the text
        // "null" by string concatenation.
        Map<String, String> header = new HashMap<>();
        // This is the only request here that uses userServerUrl, a second inherited base URL,
        // instead of deviceServerUrl.
        String url = userServerUrl + "/sso-hx-user/info";
        RetrofitHelper.getRequestUrl(key + token, url, header,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    // Mark 256 lies outside the 0 to 4 range used by the home, room and device
                    // requests, so its replies cannot be mistaken for theirs.
                    responsePacket.setMark(256);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(256);
                    responsePacket.setUrl(url);
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

    /**
     * 请求查询天气服务相关信息
     */
    public void getWeather(int cityCode, double latitude, double longitude) {
        Map<String, String> header = new HashMap<>();
        // The query is built by concatenation with Double.toString for the coordinates: cityCode
        // 101, latitude 31.23 and longitude 121.47 give "?from=101&lat=31.23&lng=121.47"; very
        // small or very large doubles switch to exponent form such as 1.0E-4.
        String url = deviceServerUrl + "/iot/get/weather01" + "?from=" + cityCode + "&lat=" + latitude + "&lng=" + longitude;
        // GET with a null first argument and an empty header map, so every input travels in the
        // URL built above.
        RetrofitHelper.getRequestUrl(null, url, header,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    // Mark 360 tags weather replies on both callbacks.
                    responsePacket.setMark(360);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(360);
                    responsePacket.setUrl(url);
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }
}
