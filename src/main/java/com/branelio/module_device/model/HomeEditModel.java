/*
 * Groups the requests for one existing home: counting its rooms, updating its fields, reading its
 * details and deleting it. Each method sends uid and homeId to a device-server path, using POST
 * for the reads, PUT for the update and DELETE for removal. Its callbacks publish a new
 * ResponsePacket into the LiveData from the constructor. mark tells the observer which call
 * replied (0 room count, 1 update, 2 info, 3 delete), and code is 200 from the success callback or
 * 500 from the error callback. No method reads state left by another.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeEditModel extends ModelBean {

    public HomeEditModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 查询家庭中的房间数量
     */
    public void getRoomCount(String uid, String homeId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("homeId", homeId);
        // A read sent as POST to /iot/room/count; its replies carry mark 0.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/room/count", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    responsePacket.setData(data);
                    mResponseDataEvent.setValue(responsePacket);
                }

                @Override
                public void error(String url, Throwable he) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(500);
                    responsePacket.setMark(0);
                    responsePacket.setUrl(url);
                    responsePacket.setData(he.getMessage());
                    // getMessage may be null, so a failed count can arrive with null data.
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

    /**
     * 编辑家庭信息，为null的字段不提交
     */
    public void updateHome(String uid, String homeId, String homeName, String homeLng, String homeLat, String homeAddress) {
        Map<String, String> params = new HashMap<>();
        // uid and homeId are always sent; the four optional fields follow, each only when
        // non-null.
        params.put("uid", uid);
        params.put("homeId", homeId);
        if (homeName != null) {
            // updateHome(u, h, "New", null, null, null) sends uid, homeId and homeName only;
            // passing all four nulls sends just the two identifiers.
            params.put("homeName", homeName);
        }
        if (homeLng != null) {
            // Coordinates arrive here as strings, unlike HomeAddModel.addHome, which takes
            // doubles, so callers format them before calling.
            params.put("homeLng", homeLng);
        }
        if (homeLat != null) {
            params.put("homeLat", homeLat);
        }
        if (homeAddress != null) {
            params.put("homeAddress", homeAddress);
        }
        // PUT to /iot/home, the same path that addHome POSTs to and delHome DELETEs; only the HTTP
        // method tells the three apart.
        RetrofitHelper.putRequestUrl(null, deviceServerUrl + "/iot/home", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    // Mark 1 on both paths separates update replies from the room count's mark 0.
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
     * 查询家庭信息
     */
    public void getHome(String uid, String homeId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("homeId", homeId);
        // Details are read with POST to /iot/home/info; replies carry mark 2.
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/home/info", params,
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
     * 删除家庭
     */
    public void delHome(String uid, String homeId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("homeId", homeId);
        // DELETE with the two identifiers; mark 3 is set on both paths, so a failed delete reaches
        // the same handler with code 500.
        RetrofitHelper.deleteRequestUrl(null, deviceServerUrl + "/iot/home", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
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
                    // data may be null here, since getMessage can return null.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }
}
