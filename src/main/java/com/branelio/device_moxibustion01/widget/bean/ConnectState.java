/*
 * Lists the connection stages, each with a fixed int code from 0 to 3 that getValue returns.
 */
package com.branelio.device_moxibustion01.widget.bean;

public enum ConnectState {
    START_CONNECT(0), CONNECT_FAIL(1), CONNECT_SUCCESS(2),DIS_CONNECT(3);
    int value=0;
    private ConnectState(int value) {
        this.value=value;
    }

    public int getValue() {
        return value;
    }
}
