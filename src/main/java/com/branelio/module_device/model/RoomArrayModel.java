/*
 * Wraps three room requests to the device server: listing a home's rooms, deleting a room and
 * saving a new room order. Each one sends form fields in a map through RetrofitHelper. Each
 * outcome is packed into a ResponsePacket and pushed into the one LiveData given to the
 * constructor, so a single observer gets all three kinds of result. The mark tells the requests
 * apart (0 list, 1 delete, 2 order). The code tells success (200) from failure (500), and the data
 * holds the body or the error message.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class RoomArrayModel extends ModelBean {

    /**
     * The LiveData goes to ModelBean, and the callbacks below read it back as the inherited
     * mResponseDataEvent field; keep this instance to observe results.
     */
    public RoomArrayModel(MutableLiveData<ResponsePacket> mResponseDataEvent) {
        super(mResponseDataEvent);
    }

    /**
     * 获得房间列表
     * @param uid 用户id
     * @param homeId 家庭id
     */
    public void getRoomArray(String uid, String homeId){
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("homeId", homeId);
        RetrofitHelper.postRequestUrl(null,deviceServerUrl + "/iot/room/list", map, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket responsePacket = new ResponsePacket();
                // Code 200 or 500 is set by which callback runs, not copied from the server's
                // status, so whatever body reaches success is reported as 200.
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(body);
                // setValue only works on the main thread, so this relies on the callback arriving
                // there. While the observer is inactive only the latest packet is kept, so a list
                // result can be replaced by a later delete result before it is seen.
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable t) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                // If the throwable has no message, data is null, so observers should not expect a
                // string on code 500.
                responsePacket.setData(t.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    /**
     * 删除房间
     * @param uid 用户id
     * @param homeId 家庭id
     * @param roomId 房间id
     */
    public void deleteRoom(String uid, String homeId, String roomId){
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("homeId", homeId);
        map.put("roomId", roomId);
        // Sent as a DELETE to the room path itself, while the list and order calls POST to
        // sub-paths.
        RetrofitHelper.deleteRequestUrl(null, deviceServerUrl + "/iot/room", map, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                responsePacket.setData(body);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable t) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(1);
                responsePacket.setUrl(url);
                responsePacket.setData(t.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }

    public void updateOrder(String json){
        Map<String, String> map = new HashMap<>();
        // json goes in as one string that is already serialized; nothing here builds or checks it,
        // and no uid or homeId is sent.
        map.put("rooms", json);
        RetrofitHelper.postRequestUrl(null, deviceServerUrl + "/iot/room/order", map, new RetrofitCallback() {
            @Override
            public void success(String url, String body) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(body);
                mResponseDataEvent.setValue(responsePacket);
            }

            @Override
            public void error(String url, Throwable t) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(2);
                responsePacket.setUrl(url);
                responsePacket.setData(t.getMessage());
                mResponseDataEvent.setValue(responsePacket);
            }
        });
    }
}
