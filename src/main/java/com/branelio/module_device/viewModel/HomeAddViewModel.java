package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeAddModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Forwards the new home's fields unchanged; the results arrive through the response event.
 */
public class HomeAddViewModel extends ViewModelBean {

    public void addHome(String token, String name, String address, double latitude, double longitude) {
        new HomeAddModel(getResponseDataEvent()).addHome(token, name, address, latitude, longitude);
    }
}
