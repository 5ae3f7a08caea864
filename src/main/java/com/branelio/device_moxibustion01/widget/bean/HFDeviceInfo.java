/*
 * Keeps the device details in static fields, so the whole app shares one copy.
 */
package com.branelio.device_moxibustion01.widget.bean;

public class HFDeviceInfo {
    public static String deviceId;
    public static String mac;
    //灸疗时间：分钟
    public static int minute;
    //灸疗状态
    public static int sign;
    //当前状态
    public static int authState;
}
