/*
 * Forwards a logout with the token header and token to a new UserSettingsModel, which reports on
 * the inherited response event.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.UserSettingsModel;
import com.branelio.module_widget.base.ViewModelBean;

public class UserSettingsViewModel extends ViewModelBean {

    public void logout(String tokenHeader, String token) {
        new UserSettingsModel(getResponseDataEvent()).logout(tokenHeader, token);
    }

}
