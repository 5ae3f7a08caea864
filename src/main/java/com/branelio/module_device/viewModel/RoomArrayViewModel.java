/*
 * Loads, deletes and reorders a home's rooms, each through a new RoomArrayModel. Ids become
 * decimal strings, while updateOrder passes its already-built order string through untouched.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.RoomArrayModel;
import com.branelio.module_widget.base.ViewModelBean;

public class RoomArrayViewModel extends ViewModelBean {

    public void getRoomArray(long userId, long homeId) {
        new RoomArrayModel(getResponseDataEvent()).getRoomArray(userId + "", homeId + "");
    }

    public void deleteRoom(long userId, long homeId, long roomId) {
        new RoomArrayModel(getResponseDataEvent()).deleteRoom(userId + "", homeId + "", roomId + "");
    }

    public void updateOrder(String orderStr) {
        new RoomArrayModel(getResponseDataEvent()).updateOrder(orderStr);
    }
}
