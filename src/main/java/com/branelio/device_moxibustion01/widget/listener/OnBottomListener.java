/*
 * Single no-argument callback for its implementer to handle one event.
 */
package com.branelio.device_moxibustion01.widget.listener;

public interface OnBottomListener {
    void onBottom();
}
