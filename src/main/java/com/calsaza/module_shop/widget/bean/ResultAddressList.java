/*
 * Holds a list of delivery addresses together with a refresh token. The getters and setters store
 * and return the same references without copying them.
 */
package com.calsaza.module_shop.widget.bean;

import java.util.List;

public class ResultAddressList {
    private List<TakeAddress> addressList;
    private String refreshToken;

    public List<TakeAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<TakeAddress> addressList) {
        this.addressList = addressList;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
