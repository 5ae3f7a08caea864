package com.branelio.module_widget.device.enums;

/**
 * What changed in the user's homes, rooms or devices; the device pages reload on these.
 */
public enum DeviceChangeState {
    /**
     * Home, room and device changes each come as an add, a delete or an update.
     */
    HOME_CHANGE_ADD,
    HOME_CHANGE_DEL,
    HOME_CHANGE_UPD,
    SELECTED_HOME_UPD,
    ROOM_CHANGE_ADD,
    ROOM_CHANGE_DEL,
    ROOM_CHANGE_UPD,
    DEVICE_CHANGE_ADD,
    DEVICE_CHANGE_DEL,
    DEVICE_CHANGE_UPD
}
