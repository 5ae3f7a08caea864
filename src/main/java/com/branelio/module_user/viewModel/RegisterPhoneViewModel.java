/*
 * Forwards the registration SMS code request and account creation to a new RegisterPhoneModel per
 * call. Results come back on the inherited response event, not as return values.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.RegisterPhoneModel;
import com.branelio.module_widget.base.ViewModelBean;

public class RegisterPhoneViewModel extends ViewModelBean {

    public void regPhoneSendSms(String phone) {
        new RegisterPhoneModel(getResponseDataEvent()).regPhoneSendSms(phone);
    }

    public void regPhoneAccount(String phone, String password, String code) {
        new RegisterPhoneModel(getResponseDataEvent()).regPhoneAccount(phone, password, code);
    }
}
