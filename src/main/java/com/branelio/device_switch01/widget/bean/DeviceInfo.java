/*
 * Gson-filled, read-only copy of a device reply for the switch module; nothing here parses
 * deviceKey or checks deviceState.
 */
package com.branelio.device_switch01.widget.bean;

/**
 * 物联网设备信息 (the /iot/device/info reply's data)
 */
public class DeviceInfo {

    private long deviceId;
    private String deviceKey;       //设备key: 蓝牙名[div]MAC
    private String productKey;
    private int deviceState;        //1 已绑定

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public int getDeviceState() {
        return deviceState;
    }
}
