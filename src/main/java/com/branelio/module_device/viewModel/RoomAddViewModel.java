/*
 * Creates or renames a room in one home, each through a new RoomAddModel. addRoom has no room id
 * and editRoom adds one, and all ids travel as decimal strings.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.RoomAddModel;
import com.branelio.module_widget.base.ViewModelBean;

public class RoomAddViewModel extends ViewModelBean {

    public void addRoom(long userId, long homeId, String roomName) {
        new RoomAddModel(getResponseDataEvent()).addRoom(userId + "", homeId + "", roomName);
    }

    public void editRoom(long userId, long homeId, long roomId, String roomName) {
        new RoomAddModel(getResponseDataEvent()).editRoom(userId + "", homeId + "", roomId + "", roomName);
    }
}
