/*
 * Reads, updates, deletes and counts the rooms of one home, each through a new HomeEditModel, with
 * every id turned into its decimal string.
 */
package com.branelio.module_device.viewModel;

import com.branelio.module_device.model.HomeEditModel;
import com.branelio.module_widget.base.ViewModelBean;

public class HomeEditViewModel extends ViewModelBean {

    public void getRoomCount(long userId, long homeId) {
        new HomeEditModel(getResponseDataEvent()).getRoomCount(userId + "", homeId + "");
    }

    public void updateHome(long userId, long homeId, String homeName, double longitude, double latitude, String address) {
        // Longitude and latitude are checked separately: exactly 0 goes as null, otherwise the
        // decimal string, e.g. 116.4 becomes "116.4".
        new HomeEditModel(getResponseDataEvent()).updateHome(userId + "", homeId + "", homeName,
                longitude == 0 ? null : longitude + "",
                latitude == 0 ? null : latitude + "", address);
    }

    public void getHome(long userId, long homeId){
        new HomeEditModel(getResponseDataEvent()).getHome(userId + "", homeId + "");
    }

    public void delHome(long userId, long homeId){
        new HomeEditModel(getResponseDataEvent()).delHome(userId + "", homeId + "");
    }
}
