/*
 * Static hub that starts BLE connect, reconnect-by-scan and notification operations through the
 * shared FastBle BleManager and fans each library callback out to its own listener list.
 * connectBLE feeds connect listeners, deviceReconnect feeds reconnect listeners and
 * notifyServiceRegister feeds notify listeners, and the lists never cross. The target device and
 * UUIDs are read from static fields of BleColorLight01Activity, so those must be set before
 * connectBLE or notifyServiceRegister runs. Listeners are called in registration order and stay
 * registered until removed.
 */
package com.branelio.wab.ble_color_light01.widget;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.branelio.wab.ble_color_light01.view.BleColorLight01Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接管理工具类：
 */
public class DeviceConnectManager {

    /**
     * Shared across the whole process. Nothing is removed automatically, so whoever registers a
     * listener must unregister it when done.
     */
    private static List<DeviceConnectListener> connectListeners = new ArrayList<>();
    private static List<DeviceReconnectListener> reconnectListeners = new ArrayList<>();
    private static List<DeviceNotifyListener> notifyListeners = new ArrayList<>();


    /**
     * Adds without checks, so a listener registered twice receives each event twice.
     */
    public static void addConnectListener(DeviceConnectListener listener) {
        connectListeners.add(listener);
    }

    public static void removeConnectListener(DeviceConnectListener listener) {
        connectListeners.remove(listener);
    }


    public static void addReconnectListener(DeviceReconnectListener listener) {
        reconnectListeners.add(listener);
    }

    public static void removeReconnectListener(DeviceReconnectListener listener) {
        reconnectListeners.remove(listener);
    }


    public static void addNotifyListener(DeviceNotifyListener listener) {
        notifyListeners.add(listener);
    }

    public static void removeNotifyListener(DeviceNotifyListener listener) {
        notifyListeners.remove(listener);
    }




    public static void connectBLE() {

        // Connects by the MAC of the activity's static device. Each call creates a new callback
        // that forwards to whatever connect listeners are registered when each event fires.
        BleManager.getInstance().connect(BleColorLight01Activity.BLE_DEVICE.getMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {

                // The list is read when the event arrives, so listeners added after connectBLE
                // still receive later events.
                for (int i = 0; i < connectListeners.size(); i++) {
                    connectListeners.get(i).onStartConnect();
                }

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                for (int i = 0; i < connectListeners.size(); i++) {
                    connectListeners.get(i).onConnectFail(bleDevice, exception);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                for (int i = 0; i < connectListeners.size(); i++) {
                    connectListeners.get(i).onConnectSuccess(bleDevice, gatt, status);
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device,BluetoothGatt gatt, int status) {
                for (int i = 0; i < connectListeners.size(); i++) {
                    // All four values are passed through unchanged.
                    connectListeners.get(i).onDisConnected(isActiveDisConnected, device,gatt, status);
                }
            }
        });
    }



    public static void deviceReconnect(String mac){
        // A null MAC starts nothing and calls no listener.
        if(mac != null){
            // Limits scanning to that one MAC and stops the scan after 10000 milliseconds.
            BleScanRuleConfig ruleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceMac(mac)
                    .setScanTimeOut(10000L)
                    .build();
            // Must precede scanAndConnect, which scans under the rule the manager currently holds.
            BleManager.getInstance().initScanRule(ruleConfig);

            // A single callback reports both phases: scan events first, then connect events for
            // the matched device. All of them go to reconnect listeners.
            BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
                @Override
                public void onScanFinished(BleDevice scanResult) {
                    for (int i = 0; i < reconnectListeners.size(); i++){
                        reconnectListeners.get(i).onScanFinished(scanResult);
                    }
                }

                @Override
                public void onStartConnect() {

                    for (int i = 0; i < reconnectListeners.size(); i++){
                        reconnectListeners.get(i).onStartConnect();
                    }

                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    for (int i = 0; i < reconnectListeners.size(); i++){
                        reconnectListeners.get(i).onConnectFail(bleDevice,exception);
                    }
                }

                @Override
                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

                    for (int i = 0; i < reconnectListeners.size(); i++){
                        reconnectListeners.get(i).onConnectSuccess(bleDevice, gatt, status);
                    }
                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                    for (int i = 0; i < reconnectListeners.size(); i++){
                        reconnectListeners.get(i).onDisConnected(isActiveDisConnected,device,gatt,status);
                    }
                }

                @Override
                public void onScanStarted(boolean success) {
                    for (int i = 0; i < reconnectListeners.size(); i++){
                        reconnectListeners.get(i).onScanStarted(success);
                    }

                }

                @Override
                public void onScanning(BleDevice result) {
                    for (int i = 0; i < reconnectListeners.size(); i++){
                        reconnectListeners.get(i).onScanning(result);
                    }
                }
            });
        }
    }




    public static void notifyServiceRegister(){
        // Subscribes to notifications on the activity's service and notify characteristic. Both
        // UUIDs are passed as strings, as this library call takes them.
        BleManager.getInstance().notify(BleColorLight01Activity.BLE_DEVICE,
                BleColorLight01Activity.uuidService.toString(),
                BleColorLight01Activity.notifyUuidChara.toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {

                        for (int i = 0; i < notifyListeners.size(); i++){
                            notifyListeners.get(i).onNotifySuccess();
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        for (int i = 0; i < notifyListeners.size(); i++){
                            notifyListeners.get(i).onNotifyFailure(exception);
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        for (int i = 0; i < notifyListeners.size(); i++){
                            // Raw bytes go to each notify listener as received, and all listeners
                            // share the same array instance.
                            notifyListeners.get(i).onCharacteristicChanged(data);
                        }
                    }
                });
    }

}
