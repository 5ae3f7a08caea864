/*
 * Mirrors the BLE library's connection callbacks so several observers can receive start, failure,
 * success and disconnect events relayed by DeviceConnectManager.
 */
package com.branelio.wab.ble_color_light01.widget;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public interface DeviceConnectListener {
    void onStartConnect();

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
