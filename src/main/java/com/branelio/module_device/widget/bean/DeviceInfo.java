package com.branelio.module_device.widget.bean;

/**
 * A device of a home as the device server sends it (/iot/device/list, device/info).
 */
public class DeviceInfo {
    //设备标识（MAC）
    private String deviceKey;
    //产品标识
    private String productKey;
    //设备名称
    private String deviceName;
    //产品名称
    private String productName;
    //产品图片
    private String productPicture;
    //房间 id
    private long roomId;
    //房间名称
    private String roomName;

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Only the name and the room have setters. The other fields keep what the server sent.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPicture() {
        return productPicture;
    }

    /**
     * This is 0 when the reply has no roomId, since Gson leaves a missing number at its default.
     */
    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }
}
