/*
 * Holds one process-wide, static, mutable connection state that starts at 0.
 */
package com.quaterex.device_ble_colorlight01.widget.light;

public class LightConnectState {
    public static int CONNECT_STATE=0;//当前连接状态
}
