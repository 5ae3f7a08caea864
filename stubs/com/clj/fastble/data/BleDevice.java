// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan, or made from a mac address for a direct connect.
 */
public class BleDevice {

    private final BluetoothDevice device;
    private final String name;
    private final int rssi;

    /**
     * @param name the advertised name, or null to ask the BluetoothDevice
     */
    public BleDevice(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        if (name != null || device == null) {
            return name;
        }
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    /**
     * Name and mac together, e.g. "HXBSwitch01AA:BB:CC:DD:EE:FF".
     */
    public String getKey() {
        String n = getName();
        // FastBle joins device.getName() unchecked, so a nameless key there starts with "null".
        return (n == null ? "" : n) + getMac();
    }

    public int getRssi() {
        return rssi;
    }
}
