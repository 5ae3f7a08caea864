// Stand-in for the FastBle library (com.clj.fastble), written for this project from its callers.
package com.clj.fastble.scan;

/**
 * What a scan looks for: one mac, and/or a set of names (exact or "contains"), and how long it
 * runs. Without setScanTimeOut a scan stops after 10 seconds; 0 or less means it runs until
 * cancelScan.
 */
public class BleScanRuleConfig {

    private String deviceMac;
    private String[] deviceNames;
    private boolean fuzzy;
    private long scanTimeOut = 10000;

    public String getDeviceMac() {
        return deviceMac;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private String deviceMac;
        private String[] deviceNames;
        private boolean fuzzy;
        private long scanTimeOut = 10000;

        public Builder setDeviceMac(String mac) {
            this.deviceMac = mac;
            return this;
        }

        /**
         * @param fuzzy true: the advertised name must contain one of the names; false: it must
         *              equal one of them
         */
        public Builder setDeviceName(boolean fuzzy, String... names) {
            this.fuzzy = fuzzy;
            this.deviceNames = names;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.deviceMac = deviceMac;
            config.deviceNames = deviceNames == null ? null : deviceNames.clone();
            config.fuzzy = fuzzy;
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
