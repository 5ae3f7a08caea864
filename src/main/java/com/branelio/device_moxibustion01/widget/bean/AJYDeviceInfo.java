package com.branelio.device_moxibustion01.widget.bean;

/**
 * Per-instance fields, unlike HFDeviceInfo whose fields are static.
 */
public class AJYDeviceInfo {
    public String deviceId;
    public String mac;
    //灸疗时间：分钟 ajy
    public int minute;
    //灸疗状态 ajy
    public int sign;
    //当前状态ajy
    public int authState;
}
