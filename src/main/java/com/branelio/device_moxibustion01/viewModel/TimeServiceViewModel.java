package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.TimeServiceModel;
import com.branelio.module_widget.base.ViewModelBean;

public class TimeServiceViewModel extends ViewModelBean {

    /**
     * All three calls report through the same response event, so callers must tell the replies
     * apart.
     */
    public void readTimeList(String token, String deviceId) {
        new TimeServiceModel(getResponseDataEvent()).readTimeList(token, deviceId);
    }

    public void readSelectedTime(String token, String deviceId) {
        new TimeServiceModel(getResponseDataEvent()).readSelectedTime(token, deviceId);
    }

    public void selectTime(String token, String deviceId, String timeId) {
        new TimeServiceModel(getResponseDataEvent()).selectTime(token, deviceId, timeId);
    }

}
