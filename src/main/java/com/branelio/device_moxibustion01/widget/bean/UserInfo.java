/*
 * Read-only Gson bean for the signed-in user's role in this service; with no setters, a changed
 * role only shows after the server data is parsed again.
 */
package com.branelio.device_moxibustion01.widget.bean;

/**
 * 登录用户在本设备服务中的信息: userType 0 超级用户, 1 管理员, 2 业务员.
 */
public class UserInfo {
    private String uid;
    private String phone;
    private int userType;
    private int authType;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserType() {
        return userType;
    }

    public int getAuthType() {
        return authType;
    }
}
