package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.SearchBleModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * addDevice matches the manual-add call; bindDevice sends the product id and WAN value.
 */
public class SearchBleViewModel extends ViewModelBean {

    public void addDevice(long deviceId, long homeId, String macAddress, String productName, int bindType) {
        new SearchBleModel(getResponseDataEvent()).addDevice(deviceId + "", homeId + "", macAddress, productName, bindType + "");
    }

    public void bindDevice(long deviceId, String productId, String WAN) {
        new SearchBleModel(getResponseDataEvent()).bindDevice(deviceId + "", productId, WAN);
    }
}
