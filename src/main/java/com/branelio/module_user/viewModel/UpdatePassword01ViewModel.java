/*
 * Passes a token-authenticated password change (old password plus the new one twice) to a new
 * UpdatePassword01Model, which reports on the inherited response event.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.UpdatePassword01Model;
import com.branelio.module_widget.base.ViewModelBean;

public class UpdatePassword01ViewModel extends ViewModelBean {

    public void updatePassword01(String tokenHeader, String token, String oldPwd, String newPwd01, String newPwd02) {
        new UpdatePassword01Model(getResponseDataEvent()).updatePassword01(tokenHeader, token, oldPwd, newPwd01, newPwd02);
    }
}
