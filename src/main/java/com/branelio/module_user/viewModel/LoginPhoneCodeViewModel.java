/*
 * Forwards the SMS code request, code login and a token-based user info fetch to a new
 * LoginPhoneCodeModel per call. Each model is wired to the inherited response event, where results
 * arrive.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.LoginPhoneCodeModel;
import com.branelio.module_widget.base.ViewModelBean;

public class LoginPhoneCodeViewModel extends ViewModelBean {

    public void loginPhoneSendSms(String phone) {
        new LoginPhoneCodeModel(getResponseDataEvent()).loginPhoneSendSms(phone);
    }

    public void loginPhoneAndCode(String phone, String code) {
        new LoginPhoneCodeModel(getResponseDataEvent()).loginPhoneAndCode(phone, code);
    }

    public void getUserInfo(String tokenHeader, String token) {
        new LoginPhoneCodeModel(getResponseDataEvent()).getUserInfo(tokenHeader, token);
    }
}
