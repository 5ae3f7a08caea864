// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Result of one write, delivered on the main thread. The data goes out in one piece, so current
 * and total are both 1 and justWrite is the whole payload.
 */
public abstract class BleWriteCallback {

    /**
     * FastBle calls this once per 20-byte packet by default.
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
