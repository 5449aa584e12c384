package com.eb.baselibrary.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stack of the open base activities. The base activities add themselves in onCreate and remove
 * themselves in onDestroy, so currentActivity() is the one on top.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so a single removeActivity always takes an activity off the
        // stack.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The activity added last, or null when none is open.
     */
    public Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public void finishAllActivity() {
        // Copied and cleared first, so a removeActivity call made while activities finish cannot
        // change the list being looped over.
        List<Activity> copy = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : copy) {
            // Skips activities already finishing, so finish is not called twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity except the instances of keep, which stay on the stack.
     */
    public void finishAllActivity(Class<?> keep) {
        List<Activity> toFinish = new ArrayList<>();
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // A null keep finishes every activity, as finishAllActivity() does.
            if (keep == null || !keep.isInstance(activity)) {
                toFinish.add(activity);
                // Removed through the iterator; removing through the list inside this loop would
                // throw ConcurrentModificationException.
                it.remove();
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
