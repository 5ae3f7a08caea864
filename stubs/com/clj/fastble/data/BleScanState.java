// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.data;

/**
 * Whether BleManager is scanning right now.
 */
public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
