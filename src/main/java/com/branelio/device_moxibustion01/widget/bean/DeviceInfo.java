/*
 * Holds a device-info reply as Gson fills it, with getters only; nothing here splits deviceKey or
 * checks deviceState, so callers read the raw values.
 */
package com.branelio.device_moxibustion01.widget.bean;

/**
 * 设备详情 (iot/device/info): deviceKey 为 uid + "[div]" + MAC; deviceState 1 已绑定.
 */
public class DeviceInfo {
    private long deviceId;
    private String deviceKey;
    private String productKey;
    private int deviceState;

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
