package com.branelio.module_widget.bean;

/**
 * The stored login ("loginToken"): the token and the header name it is sent under.
 */
public class LoginResult {
    private String token;
    private String tokenHeader;

    public String getToken() {
        return token;
    }

    /**
     * When a reply refreshes the token, only this value is replaced, and tokenHeader stays as
     * stored.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenHeader() {
        return tokenHeader;
    }
}
