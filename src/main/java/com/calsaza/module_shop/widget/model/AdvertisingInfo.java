/*
 * Holds one advertising entry as three unchecked strings (type, skip content and advertising
 * content), with a getter and setter for each.
 */
package com.calsaza.module_shop.widget.model;

public class AdvertisingInfo {

    private String type;
    private String skipContent;
    private String advertisingContent;

    public AdvertisingInfo() {
    }

    /**
     * Fills only the advertising content, leaving type and skip content null until they are set
     * separately.
     */
    public AdvertisingInfo(String advertisingContent) {
        this.advertisingContent = advertisingContent;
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

    public String getAdvertisingContent() {
        return advertisingContent;
    }

    public void setAdvertisingContent(String advertisingContent) {
        this.advertisingContent = advertisingContent;
    }

}
