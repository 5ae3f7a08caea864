/*
 * Holds one staff member as Gson fills it from the server's JSON. All fields are read-only except
 * disable, which the edit screen sets to 1 after a stop and to 0 after a restore, so its button
 * label follows.
 */
package com.branelio.device_moxibustion01.widget.bean;

/**
 * 员工信息 (ajy/user): userType 0 超级用户, 1 管理员, 2 业务员; authType 1 可编辑管理员; gender 1 男
 * 2 女; disable 1 已停用.
 */
public class ClerkInfo {
    private String uid;
    private String username;
    private String phone;
    private int gender;
    private int userType;
    private int authType;
    private int disable;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public int getUserType() {
        return userType;
    }

    public int getAuthType() {
        return authType;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }
}
