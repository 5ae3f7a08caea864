/*
 * Passes a logout request, with the token header and token unchanged, to a new HomeAddHintModel on
 * this view model's response event.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeAddHintModel;
import com.branelio.module_widget.base.ViewModelBean;

public class HomeAddHintViewModel extends ViewModelBean {

    public void logout(String tokenHeader, String token) {
        new HomeAddHintModel(getResponseDataEvent()).logout(tokenHeader, token);
    }
}
