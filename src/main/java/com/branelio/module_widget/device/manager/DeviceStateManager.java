package com.branelio.module_widget.device.manager;

import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.listener.DeviceStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered page that a home, room or device changed; a listener stays registered
 * until it is removed.
 */
public class DeviceStateManager {
    private static List<DeviceStateChangeListener> listeners = new ArrayList<>();

    public static void addDeviceChangeListener(DeviceStateChangeListener listener) {
        // Duplicates are kept, so a listener added twice hears each change twice and needs two
        // removals.
        listeners.add(listener);
    }

    public static void removeDeviceChangeListener(DeviceStateChangeListener listener) {
        listeners.remove(listener);
    }

    public static void change(DeviceChangeState state) {
        // The loop runs over a copy, so a listener may remove itself or add another inside its
        // callback. A listener added that way first hears the next change.
        for (DeviceStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.change(state);
        }
    }
}
