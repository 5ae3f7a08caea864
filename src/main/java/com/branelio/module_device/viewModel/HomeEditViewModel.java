package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeEditModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * Ids are passed to the model as decimal strings.
 */
public class HomeEditViewModel extends ViewModelBean {

    public void getRoomCount(long homeId, long userId) {
        new HomeEditModel(getResponseDataEvent()).getRoomCount(homeId + "", userId + "");
    }

    public void updateHome(long homeId, long userId, String homeName, double latitude, double longitude, String address) {
        // A coordinate of exactly 0 is sent as null, so a real position on the equator or prime
        // meridian cannot be stored. The address is passed through.
        new HomeEditModel(getResponseDataEvent()).updateHome(homeId + "", userId + "", homeName,
                latitude == 0 ? null : latitude + "",
                longitude == 0 ? null : longitude + "", address);
    }

    public void getHome(long homeId, long userId){
        new HomeEditModel(getResponseDataEvent()).getHome(homeId + "", userId + "");
    }

    public void delHome(long homeId, long userId){
        new HomeEditModel(getResponseDataEvent()).delHome(homeId + "", userId + "");
    }
}
