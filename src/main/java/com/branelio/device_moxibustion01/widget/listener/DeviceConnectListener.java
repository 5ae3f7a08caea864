/*
 * Receives every connection event that FastBleManager relays. Arguments that do not apply to an
 * event arrive as null, false or 0, as on START_CONNECT.
 */
package com.branelio.device_moxibustion01.widget.listener;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.branelio.device_moxibustion01.widget.bean.ConnectState;

public interface DeviceConnectListener {
    void connectState(ConnectState connectState, BleDevice bleDevice, BleException exception, boolean isActiveDisConnected, BluetoothGatt gatt, int status);
}
