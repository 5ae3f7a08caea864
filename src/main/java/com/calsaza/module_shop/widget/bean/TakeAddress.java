/*
 * Holds one delivery address of the user: receiver, phone, the address split into province, city,
 * region and detail, and the default flag.
 */
package com.calsaza.module_shop.widget.bean;

/**
 * A delivery address of the user (receiveStatus 1: the default one).
 */
public class TakeAddress {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String region;
    private String detailAddress;
    /**
     * Compare with 1 to find the default address, per the class comment.
     */
    private int receiveStatus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }
}
