package com.branelio.module_main.widget.bean;

/**
 * One entry of the version list (app.json): the version code, whether it may be updated in the app
 * (1) or only from the website (2), its description and the apk address.
 */
public class AppVersion {
    /**
     * A whole-number code that can be compared with PackageUtils.getVersionCode, not a version
     * name.
     */
    private int appCode;
    private int versionState;
    private String appDesc;
    private String appUrl;

    public int getAppCode() {
        return appCode;
    }

    public int getVersionState() {
        return versionState;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
