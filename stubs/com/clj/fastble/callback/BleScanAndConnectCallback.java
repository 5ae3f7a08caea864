// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

/**
 * Scan for the first device matching the rule, then connect to it. onScanFinished gets that
 * device, or null when none was found; the connection events follow only for a found device.
 */
public abstract class BleScanAndConnectCallback extends BleGattCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(BleDevice scanResult);
}
