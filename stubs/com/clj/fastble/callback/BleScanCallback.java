// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Scan events, delivered on the main thread. onScanning is called once per device (by mac);
 * onScanFinished gets every device found, after a timeout or cancelScan.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
