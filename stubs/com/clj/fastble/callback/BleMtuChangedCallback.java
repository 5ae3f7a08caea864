// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Result of an MTU request, delivered on the main thread.
 */
public abstract class BleMtuChangedCallback {

    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
