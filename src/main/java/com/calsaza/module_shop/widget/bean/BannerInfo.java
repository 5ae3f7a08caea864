package com.calsaza.module_shop.widget.bean;

/**
 * A shop home banner: its picture and what it links to (linkType 0: a goods page, linkId the goods id).
 */
public class BannerInfo {
    private String id;
    private String picUrl;
    private int linkType;
    /**
     * linkId is a goods id only when linkType is 0. No other linkType value has a meaning stated
     * here.
     */
    private String linkId;

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkId() {
        return linkId;
    }
}
