/*
 * Asks a new HomeDeviceModel for the devices of one user, home and room, with each id sent as its
 * decimal string, including a roomId of 0.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeDeviceModel;
import com.branelio.module_widget.base.ViewModelBean;

public class HomeDeviceViewModel extends ViewModelBean {

    public void getDeviceList(long userId, long homeId, long roomId) {
        new HomeDeviceModel(getResponseDataEvent()).getDeviceList(userId + "", homeId + "", roomId + "");
    }
}
