package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.ManualAddDeviceModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Device state and ids go to the model as strings, e.g. deviceState 1 becomes "1".
 */
public class ManualAddDeviceViewModel extends ViewModelBean {

    public void addDevice(long uid, long homeId, String deviceKey, String productKey, int deviceState) {
        new ManualAddDeviceModel(getResponseDataEvent()).addDevice(uid + "",
                homeId + "", deviceKey, productKey, deviceState + "");
    }
}
