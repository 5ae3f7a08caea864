/*
 * Creates rooms in a home and renames them. addRoom POSTs to /iot/room and editRoom PUTs to the
 * same path, so the HTTP method picks between creating and renaming. Both publish a new
 * ResponsePacket into the shared LiveData, with mark 0 for creation and 1 for renaming. code is
 * 200 from the success callback and 500 from the error callback, and data holds the body or the
 * exception message.
 */
package com.branelio.module_device.model;

import androidx.lifecycle.MutableLiveData;

import com.branelio.module_widget.base.ModelBean;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

public class RoomAddModel extends ModelBean {

    public RoomAddModel(MutableLiveData<ResponsePacket> responseDataEvent) {
        super(responseDataEvent);
    }

    /**
     * 创建新房间
     * @param uid：用户id
     * @param homeId：家庭id
     * @param roomName：房间名称
     */
    public void addRoom(String uid, String homeId, String roomName) {
        // All three values are put even when null; no roomId is sent, unlike in editRoom.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("homeId", homeId);
        params.put("roomName", roomName);
        // Null first argument and the inherited deviceServerUrl base, like the other device
        // requests.
        RetrofitHelper.postRequestUrl(null,deviceServerUrl + "/iot/room",
            params, new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    // Mark 0 is set on both paths, so creation replies differ from rename replies
                    // only by mark.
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
                    // getMessage may be null, so data can be null on failure.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }

    /**
     * 编辑房间名称
     */
    public void editRoom(String uid, String homeId, String roomId, String roomName) {
        // All four keys are sent, roomName included, with no null filtering, unlike
        // HomeEditModel.updateHome.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("homeId", homeId);
        params.put("roomId", roomId);
        params.put("roomName", roomName);
        // PUT to /iot/room, the same path addRoom POSTs to.
        RetrofitHelper.putRequestUrl(null, deviceServerUrl + "/iot/room", params,
            new RetrofitCallback() {
                @Override
                public void success(String url, String data) {
                    ResponsePacket responsePacket = new ResponsePacket();
                    responsePacket.setCode(200);
                    // Mark 1 separates rename replies from creation replies on the same LiveData.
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
                    // On failure data is the exception message, possibly null.
                    responsePacket.setData(he.getMessage());
                    mResponseDataEvent.setValue(responsePacket);
                }
            });
    }
}
