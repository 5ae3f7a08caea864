/*
 * Sends the device change through a new HomeTempSkipModel built on this view model's response
 * event.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeTempSkipModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Updates a device's name and room.
 */
public class HomeTempSkipViewModel extends ViewModelBean {


    /**
     * A roomId of 0 is sent as null, and any other id as its decimal string.
     */
    public void updateDeviceInfo(long uid, String deviceKey, String deviceName, long roomId) {
        new HomeTempSkipModel(getResponseDataEvent()).updateDeviceInfo(uid + "", deviceKey, deviceName, roomId == 0 ? null : roomId + "");
    }
}
