package com.quaterex.device_ble_colorlight01.bean;

/**
 * 设备信息 (the /iot/device/info reply's data)
 */
public class DeviceInfo {

    /**
     * May be null or empty; the page then shows productName instead.
     */
    private String deviceName;      //设备别名
    private String productName;     //产品名称

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductName() {
        return productName;
    }
}
