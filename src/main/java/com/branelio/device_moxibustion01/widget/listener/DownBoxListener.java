/*
 * Callback for a drop-down choice, carrying a type, position and string value.
 */
package com.branelio.device_moxibustion01.widget.listener;

public interface DownBoxListener {
    void downBoxClick(int type, int position, String value);
}
