/*
 * Receives hue, saturation and value arrays while a ring picker is dragged and when it is
 * released.
 */
package com.branelio.wab.ble_color_light01.widget;

public interface ColorPickerListener {
    void onChange(float[] hsv);
    void onUp(float[] hsv);
}
