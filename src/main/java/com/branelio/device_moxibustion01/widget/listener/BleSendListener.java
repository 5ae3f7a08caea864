/*
 * Reports the outcome of each BLE write together with the caller's status tag.
 */
package com.branelio.device_moxibustion01.widget.listener;

import com.branelio.device_moxibustion01.widget.bean.SendState;

public interface BleSendListener {
    void sendState(int state,SendState sendState);
}
