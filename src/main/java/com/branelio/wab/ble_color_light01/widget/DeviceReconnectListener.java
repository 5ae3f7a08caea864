/*
 * Combines the scan and connect events of a reconnect by MAC: scan start, each device found and
 * scan end, followed by the connection callbacks. DeviceConnectManager.deviceReconnect relays all
 * of them.
 */
package com.branelio.wab.ble_color_light01.widget;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public interface DeviceReconnectListener {
    void onScanStarted(boolean success);

    void onScanning(BleDevice result);

    void onScanFinished(BleDevice scanResult);

    void onStartConnect();


    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
