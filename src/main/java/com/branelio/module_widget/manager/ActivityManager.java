/*
 * Keeps static lists of activities in four groups: all pages, search pages, existing-device pages
 * and ajyAddPage. Each group is filled by its add method and closed by its finish method, which
 * calls finish() on the members and then empties the list. The lists are process-wide and hold
 * their activities until they are removed or cleared.
 */
package com.branelio.module_widget.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static List<Activity> activities = new ArrayList<>();//所有页面
    private static List<Activity> searchPage = new ArrayList<>();//搜索页面
    private static List<Activity> oldDevicePage = new ArrayList<>();//已有设备
    private static List<Activity> ajyAddPage = new ArrayList<>();


    /**
     * Adding the same activity twice stores it twice, while removeActivity drops only the first
     * match.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the registered activities in insertion order and then empties the list, since
     * clearing the full subList has the same effect as clear().
     */
    public static void finishActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }

        if (activities.size() > 0) {
            activities.subList(0, activities.size()).clear();
        }
    }

    /**
     * Drops the null entries it meets before appending the activity, and any exception is caught
     * here.
     */
    public static void setSearchPage(Activity activity) {
        try {
            for (int i = 0; i < searchPage.size(); i++) {
                Activity storedPage = searchPage.get(i);
                if (storedPage == null) {
                    searchPage.remove(i);
                }
            }
            searchPage.add(activity);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Null entries are skipped, and the list is emptied after the finish calls.
     */
    public static void finishSearchPage() {
        try {
            for (int i = 0; i < searchPage.size(); i++) {
                Activity storedPage = searchPage.get(i);
                if (storedPage != null) {
                    storedPage.finish();
                }
            }
            searchPage.clear();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public static void addOldDevicePage(Activity activity) {
        oldDevicePage.add(activity);
    }

    public static void removeOldDevicePage(Activity activity) {
        oldDevicePage.remove(activity);
    }

    /**
     * Works like finishSearchPage but on the existing-device group, which is filled by
     * addOldDevicePage.
     */
    public static void finishOldDevicePage() {
        try {
            for (int i = 0; i < oldDevicePage.size(); i++) {
                Activity storedPage = oldDevicePage.get(i);
                if (storedPage != null) {
                    storedPage.finish();
                }
            }
            oldDevicePage.clear();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public static void ajyActivity(Activity activity) {
        ajyAddPage.add(activity);
    }

    public static void removeAjyActivity(Activity activity) {
        ajyAddPage.remove(activity);
    }

    /**
     * Finishes every activity registered through ajyActivity and then empties ajyAddPage.
     */
    public static void finishAjyActivity() {
        for (Activity activity : ajyAddPage) {
            activity.finish();
        }
        if (ajyAddPage.size() > 0) {
            ajyAddPage.subList(0, ajyAddPage.size()).clear();
        }
    }

}
