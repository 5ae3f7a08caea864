// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * Connection events, delivered on the main thread. onConnectSuccess comes after service
 * discovery, so BleManager.getBluetoothGatt(device).getServices() is filled in by then.
 */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * @param isActiveDisConnected true when the app called BleManager.disconnect, false when the
     *                             link dropped
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
