/*
 * Sends a new home's owner, name, address and coordinates, unchanged, to a HomeAddModel built on
 * this view model's response event.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeAddModel;
import com.branelio.module_widget.base.ViewModelBean;

public class HomeAddViewModel extends ViewModelBean {

    public void addHome(String uid, String name, String address, double longitude, double latitude) {
        new HomeAddModel(getResponseDataEvent()).addHome(uid, name, address, longitude, latitude);
    }
}
