package com.jalnevo.demo.Common.Tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that add themselves, so exit() can finish them all.
 */
public class ActivityListUtils {
    private static ActivityListUtils instance;
    private List<Activity> activityList = new ArrayList<Activity>();

    private ActivityListUtils() {
    }

    public static synchronized ActivityListUtils getInstance() {
        if (instance == null) {
            instance = new ActivityListUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
