package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.RoomAddModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Creates or renames a room; ids are sent as decimal strings.
 */
public class RoomAddViewModel extends ViewModelBean {

    public void addRoom(long homeId, long userId, String roomName) {
        new RoomAddModel(getResponseDataEvent()).addRoom(homeId + "", userId + "", roomName);
    }

    /**
     * editRoom needs the room id in addition to the home and user ids.
     */
    public void editRoom(long roomId, long homeId, long userId, String roomName) {
        new RoomAddModel(getResponseDataEvent()).editRoom(roomId + "", homeId + "", userId + "", roomName);
    }
}
