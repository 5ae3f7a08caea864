package com.branelio.module_device.widget.bean;

/**
 * A home of the user as the device server sends it (/iot/home/list, home/info).
 */
public class HomeInfo {
    //家庭 id
    private long homeId;
    //用户 id
    private long uid;
    //家庭名称
    private String homeName;
    //家庭地址
    private String homeAddress;
    //纬度
    private double homeLat;
    //经度
    private double homeLng;

    /**
     * Used when parsing replies. Fields missing from the reply stay null or 0.
     */
    public HomeInfo() {}

    /**
     * Sets only homeId (the function list's two management rows use -100 and -200).
     */
    public HomeInfo(long homeId) {
        // The other fields stay null or 0, so such a row has no name or address of its own to
        // show.
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getUid() {
        return uid;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public double getHomeLat() {
        return homeLat;
    }

    public double getHomeLng() {
        return homeLng;
    }
}
