/*
 * Requests the user's home list through a new DeviceMainModel, the same call
 * DeviceMainViewModel.selectHomeList makes.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.DeviceMainModel;
import com.branelio.module_widget.base.ViewModelBean;

public class HomeArrayViewModel extends ViewModelBean {

    public void selectHomeList(String uid){
        new DeviceMainModel(getResponseDataEvent()).selectHomeList(uid);
    }
}
