/*
 * Callbacks through which BleDeviceManager forwards the result of notification registration and
 * each array of notified data.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import com.clj.fastble.exception.BleException;

public interface DeviceNotifyListener {
    /**
     * 蓝牙通知监听成功
     */
    public void onNotifySuccess();

    /**
     * 蓝牙通知监听失败
     */
    public void onNotifyFailure(BleException exception);

    /**
     * 返回通知的数据
     * @param data
     */
    public void onCharacteristicChanged(byte[] data);
}
