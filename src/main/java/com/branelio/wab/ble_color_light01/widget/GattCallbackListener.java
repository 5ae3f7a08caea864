/*
 * Callback reporting a service UUID paired with a characteristic UUID.
 */
package com.branelio.wab.ble_color_light01.widget;

import java.util.UUID;

public interface GattCallbackListener {
    void gattCallback(UUID uuidService, UUID uuidChara);
}
