package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.RoomArrayModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Room listing, deletion and reordering for a home.
 */
public class RoomArrayViewModel extends ViewModelBean {

    public void getRoomArray(long homeId, long userId) {
        new RoomArrayModel(getResponseDataEvent()).getRoomArray(homeId + "", userId + "");
    }

    public void deleteRoom(long roomId, long homeId, long userId) {
        new RoomArrayModel(getResponseDataEvent()).deleteRoom(roomId + "", homeId + "", userId + "");
    }

    /**
     * orderStr goes to the model unchanged; its format is whatever the model expects.
     */
    public void updateOrder(String orderStr) {
        new RoomArrayModel(getResponseDataEvent()).updateOrder(orderStr);
    }
}
