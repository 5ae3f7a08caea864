/*
 * Read-only Gson bean for the stored signed-in user. The staff-edit screen uses only its uid, and
 * nothing here writes the stored copy back.
 */
package com.branelio.module_widget.bean;

/**
 * The signed-in user as stored under "userInfo".
 */
public class UserInfo {
    private String uid;
    private String username;
    private String phone;
    private String icon;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }
}
