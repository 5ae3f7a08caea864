/*
 * Starts a device-info request whose result goes to this view model's response LiveData.
 */
package com.branelio.device_switch01.viewModel;

import com.branelio.device_switch01.model.Switch01Model;
import com.branelio.module_widget.base.ViewModelBean;

public class Switch01ViewModel extends ViewModelBean {

    public void getDeviceInfo(String uid, long deviceId, String deviceKey) {
        Switch01Model switch01Model = new Switch01Model(getResponseDataEvent());
        // An id of 0 stands for no id and is sent as null; any other value is sent as text, e.g.
        // 42 becomes "42".
        switch01Model.getDeviceInfo(uid, deviceId == 0 ? null : deviceId + "", deviceKey);
    }
}
