/*
 * A static registry of activities that can all be closed together. Activities register themselves,
 * and finishHomeAddHintActivity finishes every one still in the list and then empties it.
 */
package com.branelio.module_device.widget.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static List<Activity> homeAddHintActivityList = new ArrayList<>();

    public static void addHomeAddHintActivity(Activity activity){
        homeAddHintActivityList.add(activity);
    }

    public static void removeHomeAddHintActivity(Activity activity){
        // Removes one matching entry, so an activity that was added twice stays listed once.
        homeAddHintActivityList.remove(activity);
    }

    public static void finishHomeAddHintActivity(){
        for (Activity activity : homeAddHintActivityList) {
            activity.finish();
        }
        // The list is cleared only after every listed activity has been asked to finish.
        homeAddHintActivityList.clear();
    }


    public void onResume(){}
}
