/*
 * Passes a user-info read to a new MoxPageModel, whose result comes back through the response
 * event this view model inherits.
 */
package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.MoxPageModel;
import com.branelio.module_widget.base.ViewModelBean;

public class MoxPageViewModel extends ViewModelBean {

    /**
     * Argument order here is tokenHeader, token, userId.
     */
    public void readUserInfo(String tokenHeader, String token, String userId) {
        new MoxPageModel(getResponseDataEvent()).readUserInfo(tokenHeader, token, userId);
    }

}
