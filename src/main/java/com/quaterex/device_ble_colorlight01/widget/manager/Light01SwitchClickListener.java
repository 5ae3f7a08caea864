/*
 * Sends a fixed on or off command on every click: openState 0 calls closeLight, 1 calls openLight,
 * and any other value does nothing. The state never toggles, so repeated clicks repeat the same
 * command.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import android.view.View;

import com.quaterex.device_ble_colorlight01.widget.light.LightConnectState;
import com.quaterex.device_ble_colorlight01.widget.light.PatternSendTools;

public class Light01SwitchClickListener implements View.OnClickListener {
    private PatternSendTools sendTools;
    private int openState;

    public Light01SwitchClickListener(PatternSendTools s, int state) {
        this.sendTools = s;
        this.openState = state;
    }

    @Override
    public void onClick(View view) {
        if (this.openState == 0) {
            sendTools.closeLight(LightConnectState.CONNECT_STATE);
        } else if (this.openState == 1) {
            sendTools.openLight(LightConnectState.CONNECT_STATE);
        }
    }
}
