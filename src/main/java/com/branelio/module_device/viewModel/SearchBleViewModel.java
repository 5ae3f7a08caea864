/*
 * Both calls go through a new SearchBleModel built on this view model's response event, with
 * numeric ids turned into decimal strings.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.SearchBleModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * addDevice matches the manual-add call; bindDevice sends the device id and device key.
 */
public class SearchBleViewModel extends ViewModelBean {

    /**
     * deviceState is sent as text, so a state of 0 becomes "0".
     */
    public void addDevice(long uid, long homeId, String deviceKey, String productKey, int deviceState) {
        new SearchBleModel(getResponseDataEvent()).addDevice(uid + "", homeId + "", deviceKey, productKey, deviceState + "");
    }

    public void bindDevice(long uid, String deviceId, String deviceKey) {
        new SearchBleModel(getResponseDataEvent()).bindDevice(uid + "", deviceId, deviceKey);
    }
}
