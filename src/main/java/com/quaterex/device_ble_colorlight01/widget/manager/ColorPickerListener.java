/*
 * Receives the hue picked on the ring while dragging and on release.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

public interface ColorPickerListener {
    public void onChange(float[] hsv);

    public void onUp(float[] hsv);
}
