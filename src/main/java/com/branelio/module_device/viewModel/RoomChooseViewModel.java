/*
 * Fetches the rooms of one home for a user through a new RoomChooseModel, with both ids sent as
 * decimal strings.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.RoomChooseModel;
import com.branelio.module_widget.base.ViewModelBean;

public class RoomChooseViewModel extends ViewModelBean {

    public void getRoomList(long userId, long homeId){
        new RoomChooseModel(getResponseDataEvent()).getRoomList(userId + "", homeId + "");
    }
}
