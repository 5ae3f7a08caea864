/*
 * Declares a callback that receives one boolean connection flag.
 */
package com.branelio.device_moxibustion01.widget.listener;

public interface BleConnectListener {
    void connectState(boolean wifi);
}
