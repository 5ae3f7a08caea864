/*
 * Manages one BLE connection through FastBle and shares its state in static fields that
 * BlePacketManager reads when writing. A connect call relays each connection event to every
 * registered DeviceConnectListener. On success it stores the device, scans its GATT services for
 * the service and characteristic UUIDs by substring, and then subscribes to notifications. Once
 * the subscription succeeds it requests a 512-byte MTU, and every incoming payload is fanned out
 * to all DeviceNotifyListeners. The static fields keep their last values after a disconnect, since
 * nothing here clears them.
 */
package com.branelio.device_moxibustion01.widget.manager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.branelio.device_moxibustion01.widget.bean.ConnectState;
import com.branelio.device_moxibustion01.widget.listener.DeviceConnectListener;
import com.branelio.device_moxibustion01.widget.listener.DeviceNotifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FastBleManager {
    /**
     * Recorded as soon as a connect is requested, before it is known whether the connection
     * succeeds.
     */
    public static String DEVICE_MAC;
    /**
     * Set only in onConnectSuccess. readGattService, notifyServiceRegister and BlePacketManager
     * all require it to be non-null.
     */
    public static BleDevice bleDevice;
    /**
     * Filled by readGattService. Each UUID field stays null if no discovered UUID contains its
     * substring.
     */
    public static UUID uuidService;
    public static UUID writeUuidChara;
    public static UUID notifyUuidChara;
    public static UUID readUuidChara;
    public static UUID indicateUuidChara;
    /**
     * Iterated directly inside the callbacks, so a listener that adds or removes itself during a
     * callback makes the loop throw ConcurrentModificationException.
     */
    private static List<DeviceConnectListener> connectListeners = new ArrayList<>();
    private static List<DeviceNotifyListener> notifyListeners = new ArrayList<>();


    public static void connectBle(BleDevice bleDevice1) {
        DEVICE_MAC = bleDevice1.getMac();
        BleManager.getInstance().connect(bleDevice1, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                for (DeviceConnectListener connectListener : connectListeners) {
                    // START_CONNECT carries no device, exception or gatt, only nulls, false and 0.
                    connectListener.connectState(ConnectState.START_CONNECT, null, null, false, null, 0);
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                for (DeviceConnectListener connectListener : connectListeners) {
                    connectListener.connectState(ConnectState.CONNECT_FAIL, bleDevice, exception, false, null, 0);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The device is stored before listeners are told, but readGattService runs only
                // after the loop. A listener that sends on CONNECT_SUCCESS therefore finds the
                // UUIDs either still null, so the send is dropped, or left over from an earlier
                // connection.
                FastBleManager.bleDevice = bleDevice;
                for (DeviceConnectListener connectListener : connectListeners) {
                    connectListener.connectState(ConnectState.CONNECT_SUCCESS, bleDevice, null, false, gatt, status);
                }
                readGattService();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                for (DeviceConnectListener connectListener : connectListeners) {
                    // DIS_CONNECT passes isActiveDisConnected through, and the stored device and
                    // UUIDs are left as they were.
                    connectListener.connectState(ConnectState.DIS_CONNECT, bleDevice, null, isActiveDisConnected, gatt, status);
                }
            }
        });
    }

    /**
     * Same flow as the BleDevice overload but connects by MAC string; the device stored on success
     * comes from the callback.
     */
    public static void connectBle(String mac) {
        DEVICE_MAC = mac;
        BleManager.getInstance().connect(DEVICE_MAC, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                for (DeviceConnectListener connectListener : connectListeners) {
                    connectListener.connectState(ConnectState.START_CONNECT, null, null, false, null, 0);
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                for (DeviceConnectListener connectListener : connectListeners) {
                    connectListener.connectState(ConnectState.CONNECT_FAIL, bleDevice, exception, false, null, 0);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                FastBleManager.bleDevice = bleDevice;
                for (DeviceConnectListener connectListener : connectListeners) {
                    connectListener.connectState(ConnectState.CONNECT_SUCCESS, bleDevice, null, false, gatt, status);
                }
                readGattService();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                for (DeviceConnectListener connectListener : connectListeners) {
                    connectListener.connectState(ConnectState.DIS_CONNECT, bleDevice, null, isActiveDisConnected, gatt, status);
                }
            }
        });
    }

    public static void readGattService() {
        if (bleDevice != null) {
            BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
            // Without a gatt handle, the method returns before any UUID or notification work.
            if (bluetoothGatt == null) {
                return;
            }
            List<BluetoothGattService> bluetoothGattServices = bluetoothGatt.getServices();
            // Every service and characteristic is scanned, and a later match overwrites an earlier
            // one. Characteristics are checked under all services, not only the one matched as
            // uuidService. Matching uses the lowercase text of UUID.toString, anywhere in the
            // string.
            for (BluetoothGattService gattService : bluetoothGattServices) {
                UUID service = gattService.getUuid();
                if (service.toString().contains("ae00")) {
                    uuidService = service;
                }
                List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : bluetoothGattCharacteristics) {
                    UUID chara = characteristic.getUuid();
                    if (chara.toString().contains("ae10")) {
                        readUuidChara = chara;
                    }
                    if (chara.toString().contains("ae01")) {
                        writeUuidChara = chara;
                    }
                    if (chara.toString().contains("ae04")) {
                        notifyUuidChara = chara;
                    }
                    if (chara.toString().contains("00000000")) {
                        indicateUuidChara = chara;
                    }
                }
            }
            // Called even if nothing matched; in that case notifyServiceRegister does nothing
            // because its UUIDs are null.
            notifyServiceRegister();
        }
    }

    public static void notifyServiceRegister(){
        // If the service, notify characteristic or device is missing, no subscription is made and
        // notify listeners hear nothing.
        if (uuidService != null &&
                notifyUuidChara != null &&
                bleDevice != null){
            BleManager.getInstance().notify(bleDevice, uuidService.toString(), notifyUuidChara.toString(), new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    for (DeviceNotifyListener notifyListener : notifyListeners) {
                        notifyListener.onNotifySuccess();
                    }
                    // The MTU is requested only after the subscription succeeds. The outcome is
                    // only logged, so callers are not told whether 512 was granted.
                    BleManager.getInstance().setMtu(FastBleManager.bleDevice, 512, new BleMtuChangedCallback() {
                        @Override
                        public void onSetMTUFailure(BleException exception) {
                            Log.i("settings-mtu","设置失败");
                        }

                        @Override
                        public void onMtuChanged(int mtu) {
                            Log.i("settings-mtu","设置成功");
                        }
                    });
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    for (DeviceNotifyListener notifyListener : notifyListeners) {
                        notifyListener.onNotifyFailure(exception);
                    }
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    // Each listener receives the same array instance.
                    for (DeviceNotifyListener notifyListener : notifyListeners) {
                        notifyListener.onCharacteristicChanged(data);
                    }
                }
            });
        }
    }

    public static void addConnectListener(DeviceConnectListener connectListener){
        // There is no duplicate check, so adding a listener twice delivers each event twice;
        // remove drops one occurrence per call.
        connectListeners.add(connectListener);
    }

    public static void removeConnectListener(DeviceConnectListener connectListener){
        connectListeners.remove(connectListener);
    }

    public static void addNotifyListener(DeviceNotifyListener notifyListener){
        notifyListeners.add(notifyListener);
    }

    public static void removeNotifyListener(DeviceNotifyListener notifyListener){
        notifyListeners.remove(notifyListener);
    }

    public static boolean cancelNotifyListener(){
        boolean success = false;
        if (bleDevice != null && uuidService != null && notifyUuidChara != null){
            // Returns false without calling FastBle when the device or UUIDs are missing;
            // otherwise it returns stopNotify's result. Registered notify listeners stay in the
            // list.
            success = BleManager.getInstance().stopNotify(bleDevice, uuidService.toString(), notifyUuidChara.toString());
        }
        return success;
    }
}
