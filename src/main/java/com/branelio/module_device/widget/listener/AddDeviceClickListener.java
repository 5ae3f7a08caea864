/*
 * Callback that reports which add-device option was chosen, as an int type.
 */
package com.branelio.module_device.widget.listener;

public interface AddDeviceClickListener {
    public void onClick(int type);
}
