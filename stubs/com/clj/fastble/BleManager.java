// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point: scanning with BluetoothLeScanner, connections with BluetoothDevice.connectGatt.
 * All callbacks are delivered on the main thread.
 */
public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    Context context;
    private BluetoothManager bluetoothManager;
    private volatile Handler handler;

    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private int reConnectCount = 0;
    private long reConnectInterval = 0;

    /** Connections by upper-case mac, both connecting and connected. */
    final Map<String, BleConnection> connections = new ConcurrentHashMap<>();

    private ScanSession scanSession;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    private BleManager() {
    }

    /**
     * Keeps the application context and its BluetoothManager. Calling it again (a new Application,
     * as in tests) also drops any scan or connection left from before, without callbacks.
     */
    public void init(Application app) {
        if (app == null) {
            return;
        }
        destroyQuietly();
        context = app;
        bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * When a connect attempt fails, try again up to count times, interval ms apart, before
     * reporting onConnectFail.
     */
    public BleManager setReConnectCount(int count, long interval) {
        this.reConnectCount = Math.max(0, count);
        this.reConnectInterval = Math.max(0, interval);
        return this;
    }

    /** The rule for every later scan, until the next initScanRule. */
    public void initScanRule(BleScanRuleConfig config) {
        this.scanRule = config == null ? new BleScanRuleConfig.Builder().build() : config;
    }

    // ================================================================ scanning

    public void scan(BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be null");
        }
        startScan(callback, null);
    }

    /** Scan until the first device matching the rule, then connect to it. */
    public void scanAndConnect(BleScanAndConnectCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanAndConnectCallback can not be null");
        }
        startScan(null, callback);
    }

    /** Stops the scan; onScanFinished follows with what was found so far. */
    public void cancelScan() {
        ScanSession session;
        synchronized (this) {
            session = scanSession;
        }
        if (session != null) {
            stopScan(session);
        }
    }

    public synchronized BleScanState getScanSate() {
        return scanSession != null ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
    }

    private void startScan(final BleScanCallback listCallback, final BleScanAndConnectCallback connectCallback) {
        BluetoothAdapter adapter = getAdapter();
        BluetoothLeScanner scanner = null;
        if (adapter != null && adapter.isEnabled()) {
            try {
                scanner = adapter.getBluetoothLeScanner();
            } catch (RuntimeException ignored) {
            }
        }
        final ScanSession session;
        synchronized (this) {
            if (scanner == null || scanSession != null) {
                session = null;
            } else {
                session = new ScanSession(scanRule, scanner, listCallback, connectCallback);
                scanSession = session;
            }
        }
        if (session == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listCallback != null) {
                        listCallback.onScanStarted(false);
                    } else {
                        connectCallback.onScanStarted(false);
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listCallback != null) {
                    listCallback.onScanStarted(true);
                } else {
                    connectCallback.onScanStarted(true);
                }
            }
        });
        if (session.rule.getScanTimeOut() > 0) {
            postDelayed(session.timeout, session.rule.getScanTimeOut());
        }
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        try {
            // Unlike FastBle, which scans through BluetoothAdapter.startLeScan and checks names
            // and macs in its own code, this stub hands ScanFilters to BluetoothLeScanner.
            scanner.startScan(buildFilters(session.rule), settings, session);
        } catch (RuntimeException e) {
            stopScan(session);
        }
    }

    /** Ends this scan session (once) and posts onScanFinished. */
    private void stopScan(final ScanSession session) {
        synchronized (this) {
            if (scanSession != session) {
                return;
            }
            scanSession = null;
        }
        removeCallbacks(session.timeout);
        try {
            session.scanner.stopScan(session);
        } catch (RuntimeException ignored) {
        }
        final List<BleDevice> found;
        synchronized (session.found) {
            found = new ArrayList<>(session.found.values());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (session.listCallback != null) {
                    session.listCallback.onScanFinished(found);
                } else {
                    BleDevice first = found.isEmpty() ? null : found.get(0);
                    session.connectCallback.onScanFinished(first);
                    if (first != null) {
                        connect(first, session.connectCallback);
                    }
                }
            }
        });
    }

    /** Main thread: one scan result. */
    private void onScanResult(ScanSession session, ScanResult result) {
        synchronized (this) {
            if (scanSession != session) {
                return;
            }
        }
        BluetoothDevice device = result == null ? null : result.getDevice();
        if (device == null || device.getAddress() == null) {
            return;
        }
        String mac = device.getAddress();
        String name = advertisedName(device, result.getScanRecord());
        if (!matches(session.rule, mac, name)) {
            return;
        }
        BleDevice bleDevice = new BleDevice(device, name, result.getRssi());
        synchronized (session.found) {
            if (session.found.containsKey(macKey(mac))) {
                return;
            }
            session.found.put(macKey(mac), bleDevice);
        }
        if (session.listCallback != null) {
            session.listCallback.onScanning(bleDevice);
        } else {
            session.connectCallback.onScanning(bleDevice);
            stopScan(session);
        }
    }

    private static String advertisedName(BluetoothDevice device, ScanRecord record) {
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException ignored) {
        }
        if (name == null && record != null) {
            name = record.getDeviceName();
        }
        return name;
    }

    private static boolean matches(BleScanRuleConfig rule, String mac, String name) {
        String ruleMac = rule.getDeviceMac();
        if (!TextUtils.isEmpty(ruleMac) && !ruleMac.equalsIgnoreCase(mac)) {
            return false;
        }
        String[] names = rule.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String n : names) {
            if (n == null) {
                continue;
            }
            if (rule.isFuzzy() ? name.contains(n) : name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mac and exact names go into ScanFilters; "contains" names can't be said with a
     * ScanFilter, so those are only checked on each result (as is everything else).
     */
    private static List<ScanFilter> buildFilters(BleScanRuleConfig rule) {
        String mac = rule.getDeviceMac();
        if (mac != null) {
            mac = mac.toUpperCase(Locale.US);
            if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
                mac = null;
            }
        }
        List<ScanFilter> filters = new ArrayList<>();
        String[] names = rule.getDeviceNames();
        if (!rule.isFuzzy() && names != null && names.length > 0) {
            for (String n : names) {
                if (n == null) {
                    continue;
                }
                ScanFilter.Builder builder = new ScanFilter.Builder().setDeviceName(n);
                if (mac != null) {
                    builder.setDeviceAddress(mac);
                }
                filters.add(builder.build());
            }
        } else if (mac != null) {
            filters.add(new ScanFilter.Builder().setDeviceAddress(mac).build());
        }
        // null, not an empty list: no filter means every result.
        return filters.isEmpty() ? null : filters;
    }

    private final class ScanSession extends ScanCallback {
        final BleScanRuleConfig rule;
        final BluetoothLeScanner scanner;
        final BleScanCallback listCallback;
        final BleScanAndConnectCallback connectCallback;
        final Map<String, BleDevice> found = new LinkedHashMap<>();
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                stopScan(ScanSession.this);
            }
        };

        ScanSession(BleScanRuleConfig rule, BluetoothLeScanner scanner,
                    BleScanCallback listCallback, BleScanAndConnectCallback connectCallback) {
            this.rule = rule;
            this.scanner = scanner;
            this.listCallback = listCallback;
            this.connectCallback = connectCallback;
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            post(new Runnable() {
                @Override
                public void run() {
                    BleManager.this.onScanResult(ScanSession.this, result);
                }
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            post(new Runnable() {
                @Override
                public void run() {
                    stopScan(ScanSession.this);
                }
            });
        }
    }

    // ================================================================ connecting

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = getAdapter();
        String key = macKey(mac);
        if (adapter == null || key == null || !BluetoothAdapter.checkBluetoothAddress(key)) {
            postConnectFail(callback, null, "invalid mac or no Bluetooth adapter: " + mac);
            return null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(key);
        return connect(new BleDevice(device, null, 0), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, final BleGattCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be null");
        }
        if (bleDevice == null || bleDevice.getDevice() == null || bleDevice.getMac() == null) {
            postConnectFail(callback, bleDevice, "no device to connect");
            return null;
        }
        BluetoothAdapter adapter = getAdapter();
        if (context == null || adapter == null || !adapter.isEnabled()) {
            postConnectFail(callback, bleDevice, "Bluetooth not enabled (or BleManager.init not called)");
            return null;
        }
        final String key = macKey(bleDevice.getMac());
        final BleConnection existing = connections.get(key);
        if (existing != null) {
            // Already connecting or connected: the new callback takes over.
            existing.gattCallback = callback;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onStartConnect();
                    if (existing.isConnected()) {
                        callback.onConnectSuccess(existing.bleDevice, existing.gatt, BluetoothGatt.GATT_SUCCESS);
                    }
                }
            });
            return existing.gatt;
        }
        BleConnection connection = new BleConnection(this, bleDevice, callback, reConnectCount, reConnectInterval);
        connections.put(key, connection);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
            }
        });
        connection.attempt();
        return connection.gatt;
    }

    public void disconnect(BleDevice bleDevice) {
        BleConnection connection = bleDevice == null ? null : connections.get(macKey(bleDevice.getMac()));
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Stops the scan and drops every connection, without disconnect callbacks. */
    public void destroy() {
        cancelScan();
        for (BleConnection connection : new ArrayList<>(connections.values())) {
            connection.closeSilently();
        }
        connections.clear();
    }

    private void destroyQuietly() {
        synchronized (this) {
            if (scanSession != null) {
                removeCallbacks(scanSession.timeout);
                try {
                    scanSession.scanner.stopScan(scanSession);
                } catch (RuntimeException ignored) {
                }
                scanSession = null;
            }
        }
        for (BleConnection connection : new ArrayList<>(connections.values())) {
            connection.closeSilently();
        }
        connections.clear();
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        BleConnection connection = mac == null ? null : connections.get(macKey(mac));
        return connection != null && connection.isConnected();
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (BleConnection connection : connections.values()) {
            if (connection.isConnected()) {
                list.add(connection.bleDevice);
            }
        }
        return list;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        BleConnection connection = connected(bleDevice);
        return connection == null ? null : connection.gatt;
    }

    public void removeConnectGattCallback(BleDevice bleDevice) {
        BleConnection connection = bleDevice == null ? null : connections.get(macKey(bleDevice.getMac()));
        if (connection != null) {
            connection.gattCallback = null;
        }
    }

    // ================================================================ gatt operations

    /**
     * Enables notifications: setCharacteristicNotification, then writes 0x0001 to the 2902
     * descriptor. onNotifySuccess comes when that write is answered.
     */
    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleNotifyCallback can not be null");
        }
        BleConnection connection = connected(bleDevice);
        if (connection == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onNotifyFailure(new BleException("device not connected"));
                }
            });
            return;
        }
        connection.notify(uuidService, uuidNotify, callback);
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        BleConnection connection = connected(bleDevice);
        return connection != null && connection.stopNotify(uuidService, uuidNotify);
    }

    public void removeNotifyCallback(BleDevice bleDevice, String uuidNotify) {
        BleConnection connection = bleDevice == null ? null : connections.get(macKey(bleDevice.getMac()));
        if (connection != null) {
            connection.removeNotifyCallback(uuidNotify);
        }
    }

    /** Writes data in one writeCharacteristic call (no splitting). */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        // Unlike FastBle, whose write without a split argument breaks data longer than 20 bytes
        // into packets, this stub passes the whole array to the connection in one piece.
        if (callback == null) {
            throw new IllegalArgumentException("BleWriteCallback can not be null");
        }
        if (data == null || data.length == 0) {
            postWriteFailure(this, callback, "data is empty");
            return;
        }
        BleConnection connection = connected(bleDevice);
        if (connection == null) {
            postWriteFailure(this, callback, "device not connected");
            return;
        }
        connection.write(uuidService, uuidWrite, data, callback);
    }

    public void setMtu(BleDevice bleDevice, int mtu, final BleMtuChangedCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleMtuChangedCallback can not be null");
        }
        BleConnection connection = connected(bleDevice);
        if (connection == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSetMTUFailure(new BleException("device not connected"));
                }
            });
            return;
        }
        connection.setMtu(mtu, callback);
    }

    public void removeMtuChangedCallback(BleDevice bleDevice) {
        BleConnection connection = bleDevice == null ? null : connections.get(macKey(bleDevice.getMac()));
        if (connection != null) {
            connection.mtuCallback = null;
        }
    }

    // ================================================================ helpers

    private BleConnection connected(BleDevice bleDevice) {
        BleConnection connection = bleDevice == null ? null : connections.get(macKey(bleDevice.getMac()));
        return connection != null && connection.isConnected() ? connection : null;
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = bluetoothManager;
        return manager == null ? null : manager.getAdapter();
    }

    static String macKey(String mac) {
        return mac == null ? null : mac.toUpperCase(Locale.US);
    }

    private Handler mainHandler() {
        Looper main = Looper.getMainLooper();
        Handler h = handler;
        if (h == null || h.getLooper() != main) {
            h = new Handler(main);
            handler = h;
        }
        return h;
    }

    void post(Runnable r) {
        mainHandler().post(r);
    }

    void postDelayed(Runnable r, long delayMillis) {
        mainHandler().postDelayed(r, delayMillis);
    }

    void removeCallbacks(Runnable r) {
        mainHandler().removeCallbacks(r);
    }

    private void postConnectFail(final BleGattCallback callback, final BleDevice bleDevice, final String message) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFail(bleDevice, new BleException(message));
            }
        });
    }

    static void postWriteFailure(BleManager manager, final BleWriteCallback callback, final String message) {
        manager.post(new Runnable() {
            @Override
            public void run() {
                callback.onWriteFailure(new BleException(message));
            }
        });
    }
}
