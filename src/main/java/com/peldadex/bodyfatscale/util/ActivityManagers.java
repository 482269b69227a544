/*
 * Process-wide list of activities, created lazily by a synchronized getInstance(). Callers add and
 * remove activities, and closeActivity() finishes them by simple class name. The list itself has
 * no locking.
 */
package com.peldadex.bodyfatscale.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, fed by ApplicationHelper's lifecycle callbacks.
 */
public class ActivityManagers {
    private static ActivityManagers instance;
    /**
     * Duplicates are kept, and remove() drops only the first match.
     */
    private final List<Activity> actList = new ArrayList<>();

    public static synchronized ActivityManagers getInstance() {
        if (instance == null) {
            instance = new ActivityManagers();
        }
        return instance;
    }

    public List<Activity> getActList() {
        return actList;
    }

    public void addActivity(Activity activity) {
        actList.add(activity);
    }

    public void removeActivity(Activity activity) {
        actList.remove(activity);
    }

    /**
     * Finishes every live activity whose simple class name is the given one.
     */
    public void closeActivity(String simpleClassName) {
        // Iterates over a copy, so the list may change during the loop without a
        // ConcurrentModificationException.
        for (Activity act : new ArrayList<>(actList)) {
            if (act.getClass().getSimpleName().equals(simpleClassName)) {
                act.finish();
            }
        }
    }
}
