package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.AddUserEditModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Each call builds a fresh model bound to this view model's response event, so results arrive
 * through that event rather than as return values.
 */
public class AddUserEditViewModel extends ViewModelBean {

    /**
     * User type and auth type are passed through unchanged; no range or zero check happens here.
     */
    public void addUser(String tokenHeader, String token, String clerkId, int userType, int authType) {
        new AddUserEditModel(getResponseDataEvent()).addUser(tokenHeader, token, clerkId, userType, authType);
    }

    public void readUserInfo(String tokenHeader, String token, String userId) {
        new AddUserEditModel(getResponseDataEvent()).readUserInfo(tokenHeader, token, userId);
    }
}
