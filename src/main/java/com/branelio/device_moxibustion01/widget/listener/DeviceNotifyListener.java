/*
 * Receives notification subscription results and each raw characteristic payload relayed by
 * FastBleManager.
 */
package com.branelio.device_moxibustion01.widget.listener;

import com.clj.fastble.exception.BleException;

public interface DeviceNotifyListener {
    void onNotifySuccess();
    void onNotifyFailure(BleException exception);
    void onCharacteristicChanged(byte[] data);
}
