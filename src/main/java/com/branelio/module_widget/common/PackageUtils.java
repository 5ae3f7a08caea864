/*
 * Reads this app's own PackageInfo from the package manager to get its version code and name.
 */
package com.branelio.module_widget.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, for the update check.
 */
public class PackageUtils {

    public static int getVersionCode(Context context) {
        // The int versionCode field is deprecated on newer Android releases but is still filled
        // in.
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped as an unchecked exception so callers need no catch, since a lookup of the
            // app's own package name is not expected to fail.
            throw new IllegalStateException(e);
        }
    }
}
