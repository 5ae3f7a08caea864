package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.ManualAddDeviceModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Binding type and ids go to the model as strings, e.g. bindType 1 becomes "1".
 */
public class ManualAddDeviceViewModel extends ViewModelBean {

    public void addDevice(long deviceId, long homeId, String macAddress, String productName, int bindType) {
        new ManualAddDeviceModel(getResponseDataEvent()).addDevice(deviceId + "",
                homeId + "", macAddress, productName, bindType + "");
    }
}
