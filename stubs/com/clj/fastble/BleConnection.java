// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One connection to one device: connectGatt, discoverServices, then notify / write / MTU on the
 * BluetoothGatt. Every BluetoothGattCallback event is handled on the main thread, and every user
 * callback is posted there.
 */
@SuppressWarnings("deprecation")
class BleConnection extends BluetoothGattCallback {

    static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long CONNECT_TIME_OUT = 10000;

    private static final int CONNECTING = 0;
    private static final int CONNECTED = 1;
    private static final int DISCONNECTING = 2;
    private static final int DONE = 3;

    private final BleManager manager;
    final BleDevice bleDevice;
    final String key;

    volatile BleGattCallback gattCallback;
    volatile BluetoothGatt gatt;
    volatile BleMtuChangedCallback mtuCallback;
    private volatile int state = CONNECTING;
    private int retriesLeft;
    private final long retryInterval;
    private int connectStatus;

    /** Notify callbacks by characteristic uuid. */
    private final Map<String, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
    /** Notify callbacks whose CCC descriptor write has not been answered yet. */
    private final Map<String, BleNotifyCallback> pendingNotify = new ConcurrentHashMap<>();
    /** Writes in the order they were sent; onCharacteristicWrite answers them in that order. */
    private final ArrayDeque<PendingWrite> pendingWrites = new ArrayDeque<>();

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (state != CONNECTING) {
                return;
            }
            BluetoothGatt g = gatt;
            if (g != null) {
                try {
                    g.disconnect();
                } catch (RuntimeException ignored) {
                }
            }
            // A timeout is reported here as a plain BleException, unlike FastBle, which reports a
            // connect timeout with its TimeoutException subclass.
            attemptFailed(g, new BleException("connect timeout"));
        }
    };

    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            attempt();
        }
    };

    BleConnection(BleManager manager, BleDevice bleDevice, BleGattCallback callback, int retries, long retryInterval) {
        this.manager = manager;
        this.bleDevice = bleDevice;
        this.key = BleManager.macKey(bleDevice.getMac());
        this.gattCallback = callback;
        this.retriesLeft = Math.max(0, retries);
        this.retryInterval = Math.max(0, retryInterval);
    }

    boolean isConnected() {
        return state == CONNECTED;
    }

    // ---------------------------------------------------------------- connecting

    void attempt() {
        if (state != CONNECTING) {
            return;
        }
        BluetoothGatt g;
        try {
            g = bleDevice.getDevice().connectGatt(manager.context, false, this, BluetoothDevice.TRANSPORT_LE);
        } catch (RuntimeException e) {
            g = null;
        }
        if (g == null) {
            attemptFailed(null, new BleException("connectGatt failed"));
            return;
        }
        gatt = g;
        manager.postDelayed(connectTimeout, CONNECT_TIME_OUT);
    }

    /** A connect attempt failed: try again while retries are left, else report onConnectFail. */
    private void attemptFailed(BluetoothGatt g, final BleException exception) {
        if (state != CONNECTING) {
            return;
        }
        manager.removeCallbacks(connectTimeout);
        closeQuietly(g);
        gatt = null;
        if (retriesLeft > 0) {
            retriesLeft--;
            manager.postDelayed(retry, retryInterval);
            return;
        }
        state = DONE;
        manager.connections.remove(key, this);
        final BleGattCallback cb = gattCallback;
        if (cb != null) {
            manager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onConnectFail(bleDevice, exception);
                }
            });
        }
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
        manager.post(new Runnable() {
            @Override
            public void run() {
                handleConnectionState(g, status, newState);
            }
        });
    }

    private void handleConnectionState(BluetoothGatt g, int status, int newState) {
        if (state == DONE || g != gatt) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTING || newState == BluetoothProfile.STATE_DISCONNECTING) {
            return;
        }
        if (state == DISCONNECTING) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                finishDisconnect(status);
            }
            return;
        }
        boolean up = newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS;
        if (state == CONNECTED) {
            if (!up) {
                finishDisconnect(status);
            }
            return;
        }
        // CONNECTING
        if (!up) {
            attemptFailed(g, new BleException("connection failed, gatt status " + status));
            return;
        }
        connectStatus = status;
        boolean started;
        try {
            started = g.discoverServices();
        } catch (RuntimeException e) {
            started = false;
        }
        if (!started) {
            try {
                g.disconnect();
            } catch (RuntimeException ignored) {
            }
            attemptFailed(g, new BleException("discoverServices failed"));
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt g, final int status) {
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING || g != gatt) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    try {
                        g.disconnect();
                    } catch (RuntimeException ignored) {
                    }
                    attemptFailed(g, new BleException("service discovery failed, gatt status " + status));
                    return;
                }
                manager.removeCallbacks(connectTimeout);
                state = CONNECTED;
                BleGattCallback cb = gattCallback;
                if (cb != null) {
                    cb.onConnectSuccess(bleDevice, g, connectStatus);
                }
            }
        });
    }

    // ---------------------------------------------------------------- disconnecting

    /** Called by the app (any thread). isConnected turns false at once. */
    void disconnect() {
        if (state == DONE || state == DISCONNECTING) {
            return;
        }
        state = DISCONNECTING;
        manager.connections.remove(key, this);
        BluetoothGatt g = gatt;
        if (g != null) {
            try {
                g.disconnect();
            } catch (RuntimeException ignored) {
            }
        }
        // The gatt may or may not answer with STATE_DISCONNECTED; whichever comes first finishes.
        manager.post(new Runnable() {
            @Override
            public void run() {
                finishDisconnect(BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    /** Main thread: close the gatt and report onDisConnected once. */
    private void finishDisconnect(int status) {
        if (state == DONE) {
            return;
        }
        boolean active = state == DISCONNECTING;
        state = DONE;
        manager.removeCallbacks(connectTimeout);
        manager.removeCallbacks(retry);
        manager.connections.remove(key, this);
        BluetoothGatt g = gatt;
        closeQuietly(g);
        notifyCallbacks.clear();
        pendingNotify.clear();
        synchronized (pendingWrites) {
            pendingWrites.clear();
        }
        BleGattCallback cb = gattCallback;
        if (cb != null) {
            cb.onDisConnected(active, bleDevice, g, status);
        }
    }

    /** BleManager.destroy: drop everything without any callback. */
    void closeSilently() {
        state = DONE;
        gattCallback = null;
        mtuCallback = null;
        notifyCallbacks.clear();
        pendingNotify.clear();
        manager.removeCallbacks(connectTimeout);
        manager.removeCallbacks(retry);
        BluetoothGatt g = gatt;
        if (g != null) {
            try {
                g.disconnect();
            } catch (RuntimeException ignored) {
            }
        }
        closeQuietly(g);
    }

    private static void closeQuietly(BluetoothGatt g) {
        if (g != null) {
            try {
                g.close();
            } catch (RuntimeException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- notify

    void notify(String serviceUuid, String notifyUuid, final BleNotifyCallback callback) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic ch = findCharacteristic(serviceUuid, notifyUuid);
        if (g == null || ch == null) {
            postNotifyFailure(callback, "characteristic not found: " + notifyUuid);
            return;
        }
        if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            postNotifyFailure(callback, "characteristic does not support notify: " + notifyUuid);
            return;
        }
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CCC_DESCRIPTOR);
        if (descriptor == null) {
            postNotifyFailure(callback, "characteristic has no 2902 descriptor: " + notifyUuid);
            return;
        }
        String k = uuidKey(ch.getUuid());
        notifyCallbacks.put(k, callback);
        // No time limit is set here on an unanswered descriptor write, unlike FastBle, which fails
        // notify and write operations that get no answer within its operation timeout.
        pendingNotify.put(k, callback);
        boolean ok;
        try {
            ok = g.setCharacteristicNotification(ch, true);
            if (ok) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                ok = g.writeDescriptor(descriptor);
                if (!ok) {
                    g.setCharacteristicNotification(ch, false);
                }
            }
        } catch (RuntimeException e) {
            ok = false;
        }
        if (!ok) {
            notifyCallbacks.remove(k, callback);
            pendingNotify.remove(k, callback);
            postNotifyFailure(callback, "enabling notify failed: " + notifyUuid);
        }
    }

    boolean stopNotify(String serviceUuid, String notifyUuid) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic ch = findCharacteristic(serviceUuid, notifyUuid);
        if (g == null || ch == null) {
            return false;
        }
        String k = uuidKey(ch.getUuid());
        notifyCallbacks.remove(k);
        pendingNotify.remove(k);
        try {
            boolean ok = g.setCharacteristicNotification(ch, false);
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CCC_DESCRIPTOR);
            if (ok && descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                ok = g.writeDescriptor(descriptor);
            }
            return ok;
        } catch (RuntimeException e) {
            return false;
        }
    }

    void removeNotifyCallback(String notifyUuid) {
        if (notifyUuid != null) {
            String k = uuidKey(notifyUuid);
            notifyCallbacks.remove(k);
            pendingNotify.remove(k);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
        if (descriptor == null || !CCC_DESCRIPTOR.equals(descriptor.getUuid()) || descriptor.getCharacteristic() == null) {
            return;
        }
        final String k = uuidKey(descriptor.getCharacteristic().getUuid());
        manager.post(new Runnable() {
            @Override
            public void run() {
                BleNotifyCallback cb = pendingNotify.remove(k);
                if (cb == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onNotifySuccess();
                } else {
                    notifyCallbacks.remove(k, cb);
                    cb.onNotifyFailure(new BleException("descriptor write failed, gatt status " + status));
                }
            }
        });
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
        // Android 13+ calls only this variant; do not fall through to the two-argument one.
        deliverChanged(ch, value);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
        deliverChanged(ch, ch == null ? null : ch.getValue());
    }

    private void deliverChanged(BluetoothGattCharacteristic ch, byte[] value) {
        if (ch == null) {
            return;
        }
        final String k = uuidKey(ch.getUuid());
        final byte[] data = value == null ? new byte[0] : value.clone();
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTED) {
                    return;
                }
                BleNotifyCallback cb = notifyCallbacks.get(k);
                if (cb != null) {
                    cb.onCharacteristicChanged(data);
                }
            }
        });
    }

    private void postNotifyFailure(final BleNotifyCallback callback, final String message) {
        manager.post(new Runnable() {
            @Override
            public void run() {
                callback.onNotifyFailure(new BleException(message));
            }
        });
    }

    // ---------------------------------------------------------------- write

    void write(String serviceUuid, String writeUuid, byte[] data, final BleWriteCallback callback) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic ch = findCharacteristic(serviceUuid, writeUuid);
        if (g == null || ch == null) {
            BleManager.postWriteFailure(manager, callback, "characteristic not found: " + writeUuid);
            return;
        }
        int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        if ((ch.getProperties() & writable) == 0) {
            BleManager.postWriteFailure(manager, callback, "characteristic is not writable: " + writeUuid);
            return;
        }
        PendingWrite pending = new PendingWrite(callback, data.clone());
        boolean ok;
        synchronized (pendingWrites) {
            pendingWrites.addLast(pending);
            try {
                ch.setValue(pending.data);
                ok = g.writeCharacteristic(ch);
            } catch (RuntimeException e) {
                ok = false;
            }
            if (!ok) {
                pendingWrites.removeLastOccurrence(pending);
            }
        }
        if (!ok) {
            BleManager.postWriteFailure(manager, callback, "writeCharacteristic failed: " + writeUuid);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, final int status) {
        manager.post(new Runnable() {
            @Override
            public void run() {
                PendingWrite pending;
                synchronized (pendingWrites) {
                    pending = pendingWrites.pollFirst();
                }
                if (pending == null || pending.callback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Each write goes out whole as one packet in this stub, so progress is always
                    // 1 of 1, unlike FastBle, which can split data into 20-byte packets and report
                    // each one.
                    pending.callback.onWriteSuccess(1, 1, pending.data);
                } else {
                    pending.callback.onWriteFailure(new BleException("write failed, gatt status " + status));
                }
            }
        });
    }

    // ---------------------------------------------------------------- mtu

    void setMtu(int mtu, final BleMtuChangedCallback callback) {
        mtuCallback = callback;
        BluetoothGatt g = gatt;
        boolean ok;
        try {
            ok = g != null && g.requestMtu(mtu);
        } catch (RuntimeException e) {
            ok = false;
        }
        if (!ok && callback != null) {
            manager.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSetMTUFailure(new BleException("requestMtu failed"));
                }
            });
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, final int mtu, final int status) {
        manager.post(new Runnable() {
            @Override
            public void run() {
                BleMtuChangedCallback cb = mtuCallback;
                if (cb == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onMtuChanged(mtu);
                } else {
                    cb.onSetMTUFailure(new BleException("mtu change failed, gatt status " + status));
                }
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private BluetoothGattCharacteristic findCharacteristic(String serviceUuid, String charUuid) {
        BluetoothGatt g = gatt;
        if (g == null || serviceUuid == null || charUuid == null) {
            return null;
        }
        try {
            BluetoothGattService service = g.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(charUuid));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String uuidKey(UUID uuid) {
        return uuid.toString();
    }

    private static String uuidKey(String uuid) {
        try {
            return UUID.fromString(uuid).toString();
        } catch (IllegalArgumentException e) {
            return uuid.toLowerCase(Locale.US);
        }
    }

    private static final class PendingWrite {
        final BleWriteCallback callback;
        final byte[] data;

        PendingWrite(BleWriteCallback callback, byte[] data) {
            this.callback = callback;
            this.data = data;
        }
    }
}
