/*
 * Receives the result of a notification subscription and each raw characteristic payload relayed
 * by DeviceConnectManager.
 */
package com.branelio.wab.ble_color_light01.widget;

import com.clj.fastble.exception.BleException;

public interface DeviceNotifyListener {
    void onNotifySuccess();

    void onNotifyFailure(BleException exception);

    void onCharacteristicChanged(byte[] data);
}
