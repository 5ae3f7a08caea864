package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeAddHintModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Forwards logout to the model, reporting through the response event.
 */
public class HomeAddHintViewModel extends ViewModelBean {

    public void logout(String token, String account) {
        new HomeAddHintModel(getResponseDataEvent()).logout(token, account);
    }
}
