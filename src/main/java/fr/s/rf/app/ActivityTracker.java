/*
 * Tracks activities through lifecycle callbacks in one static list of weak references, with the
 * newest last. Create and resume move an activity to the end, destroy removes it, and
 * getTopActivity scans from the end for the first live one. Every access locks the list, so
 * lookups from any thread see a consistent order.
 */
package fr.s.rf.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities in the order they were created or last resumed, so the top one can
 * be found from anywhere. One tracker is registered per application.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak references let a destroyed activity be collected even if its destroy callback never
     * arrives. Cleared entries are pruned whenever remove runs.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public ActivityTracker() {
        synchronized (activities) {
            // Constructing a tracker empties the shared list, so creating a second one forgets
            // every activity recorded so far.
            activities.clear();
        }
    }

    /**
     * The latest created or resumed activity that is neither finishing nor destroyed, or null.
     */
    public static Activity getTopActivity() {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i).get();
                // Finishing activities are skipped, so while the top one is closing, the next live
                // one below it is returned instead.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
            return null;
        }
    }

    // Moves the activity to the top, dropping cleared references on the way.
    private static void moveToTop(Activity activity) {
        synchronized (activities) {
            // Removing first keeps each activity in the list at most once. Example: list A, B, and
            // resuming A gives B, A. The nested lock is reentrant, so calling remove while holding
            // it is allowed.
            remove(activity);
            activities.add(new WeakReference<>(activity));
        }
    }

    private static void remove(Activity activity) {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity item = activities.get(i).get();
                if (item == null || item == activity) {
                    activities.remove(i);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
