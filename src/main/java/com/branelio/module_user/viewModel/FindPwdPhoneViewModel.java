/*
 * Forwards the phone password reset calls (send code, check code, set a new password) to a new
 * FindPwdPhoneModel each time. Nothing is returned, because results arrive on the inherited
 * response event, and no call order is enforced here.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.FindPwdPhoneModel;
import com.branelio.module_widget.base.ViewModelBean;

public class FindPwdPhoneViewModel extends ViewModelBean {

    public void sendVerifyCode(String phone) {
        new FindPwdPhoneModel(getResponseDataEvent()).sendVerifyCode(phone);
    }

    public void checkCode(String phone, String code) {
        new FindPwdPhoneModel(getResponseDataEvent()).checkCode(phone, code);
    }

    public void updatePwd(String phone, String newPassword, String rePassword) {
        new FindPwdPhoneModel(getResponseDataEvent()).updatePwd(phone, newPassword, rePassword);
    }
}
