package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.AddUserSearchModel;
import com.branelio.module_widget.base.ViewModelBean;

public class AddUserSearchViewModel extends ViewModelBean {

    /**
     * The mobile number goes to the model as given, including null or empty.
     */
    public void getAddUserInfo(String tokenHeader, String token, String mobile) {
        new AddUserSearchModel(getResponseDataEvent()).getAddUserInfo(tokenHeader, token, mobile);
    }
}
