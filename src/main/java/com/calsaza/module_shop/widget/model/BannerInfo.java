/*
 * Holds one banner entry as three unchecked strings (type, skip content and banner content), read
 * and written through getters and setters.
 */
package com.calsaza.module_shop.widget.model;

public class BannerInfo {

    private String type;
    private String skipContent;
    private String bannerContent;

    public BannerInfo() {
    }

    /**
     * Sets all three fields at once in the order type, skip content, banner content; since all are
     * strings, a call with the arguments swapped still compiles and stores them in the wrong
     * fields.
     */
    public BannerInfo(String type, String skipContent, String bannerContent) {
        this.type = type;
        this.skipContent = skipContent;
        this.bannerContent = bannerContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    public String getBannerContent() {
        return bannerContent;
    }

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }
}
