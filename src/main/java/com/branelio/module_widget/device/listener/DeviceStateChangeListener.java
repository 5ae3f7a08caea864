/*
 * Callback that DeviceStateManager.change invokes on each registered page.
 */
package com.branelio.module_widget.device.listener;

import com.branelio.module_widget.device.enums.DeviceChangeState;

public interface DeviceStateChangeListener {
    void change(DeviceChangeState state);
}
