/*
 * Lazily created singleton holding the live activities. Every method is synchronized on the
 * instance, and addActivity skips null and duplicates, so each activity appears at most once.
 */
package com.peltero.cp.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of live activities, filled and emptied by BaseActivity.
 */
public class ActivityMgr {
    private static ActivityMgr activityMgr;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityMgr() {
    }

    public static synchronized ActivityMgr getActivityMgr() {
        if (activityMgr == null) {
            activityMgr = new ActivityMgr();
        }
        return activityMgr;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        // Works on a copy so that a removeActivity call cannot disturb the loop. This loop never
        // removes entries itself; they leave only through removeActivity.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
