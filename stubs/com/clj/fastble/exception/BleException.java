// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.exception;

/**
 * Why a BLE operation failed. Callers only pass it on, so it carries a description and nothing
 * else.
 */
public class BleException {

    private final String description;

    /**
     * FastBle's BleException is abstract and carries a numeric code too.
     */
    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
