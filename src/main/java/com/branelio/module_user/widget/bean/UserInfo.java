package com.branelio.module_user.widget.bean;

/**
 * The signed-in user's profile as the user server sends it (/sso-hx-user/info) and as it is stored
 * under "userInfo"; gender 0 unset, 1 male, 2 female; birthday in milliseconds, 0 unset.
 */
public class UserInfo {
    private String uid;
    private String username;
    private String nickname;
    private String phone;
    private String icon;
    private int gender;
    /**
     * Because 0 means unset, a birthday at the exact start of the epoch cannot be told apart from
     * no birthday.
     */
    private long birthday;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Only username, icon, gender and birthday can change after parsing. The other fields keep the
     * values sent by the server.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
