/*
 * Holds one static BleConnectListener and forwards a boolean connection flag to it. Setting a new
 * listener replaces the old one.
 */
package com.branelio.device_moxibustion01.widget.manager;

import com.branelio.device_moxibustion01.widget.listener.BleConnectListener;

public class BleConnectManager {
    private static BleConnectListener bleConnectListener = null;

    public static void setBleConnectListener(BleConnectListener bleConnectListener) {
        BleConnectManager.bleConnectListener = bleConnectListener;
    }

    /**
     * Does nothing when no listener is set, so calls made before registration are dropped rather
     * than queued.
     */
    public static void setConnectState(boolean wifi) {
        if (bleConnectListener != null) {
            bleConnectListener.connectState(wifi);
        }
    }

}
