package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.MoxPageModel;
import com.branelio.module_widget.base.ViewModelBean;

public class MoxPageViewModel extends ViewModelBean {

    /**
     * Argument order here is token, userId, deviceId.
     */
    public void readUserInfo(String token, String userId, String deviceId) {
        new MoxPageModel(getResponseDataEvent()).readUserInfo(token, userId, deviceId);
    }

}
