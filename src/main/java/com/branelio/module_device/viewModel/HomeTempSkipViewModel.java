package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeTempSkipModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Updates a device's picture, remark and room.
 */
public class HomeTempSkipViewModel extends ViewModelBean {


    public void updateDeviceInfo(long deviceId, String picName, String remark, long roomId) {
        // A roomId of 0 is sent as null; any other id becomes a string.
        new HomeTempSkipModel(getResponseDataEvent()).updateDeviceInfo(deviceId + "", picName, remark, roomId == 0 ? null : roomId + "");
    }
}
