/*
 * Holds one activity entry as three plain strings (type, skip content and activity content), set
 * through the constructors or setters with no checks.
 */
package com.calsaza.module_shop.widget.model;

public class ActivityInfo {

    private String type;
    private String skipContent;
    private String activityContent;

    /**
     * Sets only the content; type and skip content stay null until their setters run.
     */
    public ActivityInfo(String activityContent) {
        this.activityContent = activityContent;
    }

    public ActivityInfo() {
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

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }
}
