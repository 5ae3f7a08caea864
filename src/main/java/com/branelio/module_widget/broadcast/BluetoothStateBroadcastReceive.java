/*
 * Fans Bluetooth on/off broadcasts out to listeners kept in one static list. Every receiver
 * instance therefore shares them, and a listener stays registered until it is removed.
 */
package com.branelio.module_widget.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the adapter's state (BluetoothAdapter.STATE_ON, STATE_OFF, ...) to every registered
 * listener when Bluetooth is switched on or off.
 */
public class BluetoothStateBroadcastReceive extends BroadcastReceiver {
    /**
     * Static, so a registration outlives any single receiver instance.
     */
    private static List<BluetoothStateListener> listeners = new ArrayList<>();

    public static void addStateListener(BluetoothStateListener listener) {
        // Duplicates are allowed: adding a listener twice gives two callbacks per change, and each
        // remove call drops only one entry.
        listeners.add(listener);
    }

    public static void removeStateListener(BluetoothStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // Falls back to BluetoothAdapter.ERROR when the extra is missing, and that value is
            // passed on unchanged.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Iterates over a copy so a listener can remove itself during the callback without a
            // ConcurrentModificationException.
            for (BluetoothStateListener listener : new ArrayList<>(listeners)) {
                listener.bluetoothState(state);
            }
        }
    }

    public interface BluetoothStateListener {
        void bluetoothState(int state);
    }
}
