/*
 * Lists send outcomes with int codes: SEND_START is 10, while success and the error codes run from
 * 0 to 5.
 */
package com.branelio.device_moxibustion01.widget.bean;

public enum SendState {
    SEND_SUCCESS(0), SEND_START(10),DEVICE_NO_CONNECT(1),DEVICE_NO_SERVICE(2),SEND_START_ERROR(3),SEND_DATA_ERROR(4),SEND_END_ERROR(5);
    int value=0;
    private SendState(int value) {
        this.value=value;
    }

    public int getValue() {
        return value;
    }
}
