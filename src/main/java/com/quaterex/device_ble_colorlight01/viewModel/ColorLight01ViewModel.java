/*
 * Connects the view to ColorLight01Model by creating a fresh model on each call, which publishes
 * into this view model's response event.
 */
package com.quaterex.device_ble_colorlight01.viewModel;

import com.quaterex.device_ble_colorlight01.model.ColorLight01Model;
import com.branelio.module_widget.base.ViewModelBean;

public class ColorLight01ViewModel extends ViewModelBean {

    /* 获取设备信息 */
    public void getDeviceInfo(long uid, String deviceKey) {
        ColorLight01Model colorLight01Model = new ColorLight01Model(getResponseDataEvent());
        // uid becomes its decimal string, so 42 is sent as "42".
        colorLight01Model.getDeviceInfo(uid + "", deviceKey);
    }
}
