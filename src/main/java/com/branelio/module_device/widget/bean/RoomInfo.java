/*
 * Gson-filled room record that the client can also build and edit. The four-argument constructor
 * sets the ids and the name, and the setters change id, name, description, order and update date.
 * homeId and uid have no setters, so they stay fixed once set.
 */
package com.branelio.module_device.widget.bean;

/**
 * A room of a home as the device server sends it (/iot/room/list).
 */
public class RoomInfo {
    //房间 id
    private long roomId;
    //家庭 id
    private long homeId;
    //用户 id
    private long uid;
    //房间名称
    private String roomName;
    //房间描述
    private String roomDesc;
    //排序
    private int roomOrder;
    //更新日期
    private long updateDate;

    /**
     * Used when Gson builds the object; Gson then fills the fields from JSON.
     */
    public RoomInfo() {}

    /**
     * Leaves roomDesc null and roomOrder and updateDate at 0.
     */
    public RoomInfo(long roomId, long homeId, long uid, String roomName) {
        this.roomId = roomId;
        this.homeId = homeId;
        this.uid = uid;
        this.roomName = roomName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getUid() {
        return uid;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public int getRoomOrder() {
        return roomOrder;
    }

    public void setRoomOrder(int roomOrder) {
        this.roomOrder = roomOrder;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }
}
