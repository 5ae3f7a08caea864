/*
 * Forwards phone-and-password login and a token-based user info fetch to a new LoginPhonePwdModel
 * per call. Results arrive on the inherited response event.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.LoginPhonePwdModel;
import com.branelio.module_widget.base.ViewModelBean;

public class LoginPhonePwdViewModel extends ViewModelBean {

    public void loginByPhoneAndPwd(String phone, String password) {
        new LoginPhonePwdModel(getResponseDataEvent()).loginByPhoneAndPwd(phone, password);
    }

    public void getUserInfo(String tokenHeader, String token) {
        new LoginPhonePwdModel(getResponseDataEvent()).getUserInfo(tokenHeader, token);
    }
}
