/*
 * Starts a BLE connection by MAC address through FastBle's BleManager and relays each of its four
 * connection callbacks to every registered ConnectStateListener. All connections share one static
 * listener list, so a listener hears events from every device and must use the BleDevice argument
 * to tell them apart. A listener has to be registered before an event fires in order to receive
 * it.
 */
package com.branelio.module_widget.manager;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Ble连接管理类
 */
public class BleConnectManager {
    /**
     * The list is read when each callback fires, so listeners added after connectDeviceMac still
     * get later events. Null entries are skipped during dispatch.
     */
    private static List<ConnectStateListener> listeners = new ArrayList<>();

    /**
     * Every call registers a fresh callback. With two connections running, each listener receives
     * events from both.
     */
    public static void connectDeviceMac(String mac) {
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onStartConnect();
                    }
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onConnectFail(bleDevice, exception);
                    }
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onConnectSuccess(bleDevice, gatt, status);
                    }
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onDisConnected(isActiveDisConnected, device, gatt, status);
                    }
                }
            }
        });
    }

    /**
     * Adding the same listener twice makes it notified twice per event, and removeConnectListener
     * removes one copy.
     */
    public static void addConnectListener(ConnectStateListener listener) {
        listeners.add(listener);
    }

    public static void removeConnectListener(ConnectStateListener listener) {
        listeners.remove(listener);
    }


    /**
     * Mirrors BleGattCallback's four methods one for one and receives the same arguments
     * unchanged.
     */
    public interface ConnectStateListener {
        void onStartConnect();

        void onConnectFail(BleDevice bleDevice, BleException exception);

        void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

        void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
    }
}
