/*
 * Pairs one delivery address with a refresh token, as a plain holder where every unset field stays
 * null.
 */
package com.calsaza.module_shop.widget.bean;

public class ResultAddress {
    private TakeAddress omAddress;
    private String refreshToken;

    public TakeAddress getOmAddress() {
        return omAddress;
    }

    public void setOmAddress(TakeAddress omAddress) {
        this.omAddress = omAddress;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
