/*
 * Argument-free callback that PatternValueClickListener runs after handling each click.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

public interface PatternItemClickListener {
    void onClick();
}
