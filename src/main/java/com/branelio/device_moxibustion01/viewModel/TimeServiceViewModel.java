/*
 * Serves time-service actions: listing the time options, reading the current selection and
 * selecting one by id. Each call builds a new TimeServiceModel that reports through the inherited
 * response event.
 */
package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.TimeServiceModel;
import com.branelio.module_widget.base.ViewModelBean;

public class TimeServiceViewModel extends ViewModelBean {

    public void readTimeList(String tokenHeader, String token) {
        new TimeServiceModel(getResponseDataEvent()).readTimeList(tokenHeader, token);
    }

    public void readSelectedTime(String tokenHeader, String token) {
        new TimeServiceModel(getResponseDataEvent()).readSelectedTime(tokenHeader, token);
    }

    public void selectTime(String tokenHeader, String token, String timeId) {
        new TimeServiceModel(getResponseDataEvent()).selectTime(tokenHeader, token, timeId);
    }

}
