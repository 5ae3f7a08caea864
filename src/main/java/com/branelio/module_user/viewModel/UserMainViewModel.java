/*
 * Forwards a token-based user info fetch to a new UserMainModel, which reports on the inherited
 * response event.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.UserMainModel;
import com.branelio.module_widget.base.ViewModelBean;

public class UserMainViewModel extends ViewModelBean {

    public void getUserInfo(String tokenHeader, String token) {
        new UserMainModel(getResponseDataEvent()).getUserInfo(tokenHeader, token);
    }
}
