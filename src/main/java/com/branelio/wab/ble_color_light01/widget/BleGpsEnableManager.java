/*
 * Holds process-wide Bluetooth and location on/off flags in static state and passes each change to
 * every registered listener. A setter notifies only when its value differs from the stored flag,
 * so repeated calls with the same value do nothing.
 */
package com.branelio.wab.ble_color_light01.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙开关状态和位置开关状态监听管理
 */
public class BleGpsEnableManager {

    /**
     * Shared by all callers. A listener stays here until removeListener is called, and a listener
     * added twice is notified twice.
     */
    private static List<StatusEnableListener> listeners = new ArrayList<>();
    private static boolean bluetoothEnable = true;
    private static boolean locationEnable = true;


    public static void addListener(StatusEnableListener listener){
        if(listener != null){
            listeners.add(listener);
        }
    }

    public static void removeListener(StatusEnableListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public static void setBluetoothListener(boolean enable) {
        // Both flags start true, so a first call with true notifies no one.
        if (enable != bluetoothEnable) {
            bluetoothEnable = enable;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).bluetoothEnable(bluetoothEnable);
            }
        }
    }

    public static void setLocationListener(boolean enable) {
        if (enable != locationEnable) {
            locationEnable = enable;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).locationEnable(locationEnable);
            }
        }
    }

    public interface StatusEnableListener{
        void bluetoothEnable(boolean enable);
        void locationEnable(boolean enable);
    }

}
