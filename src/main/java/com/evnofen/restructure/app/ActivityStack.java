/*
 * Tracks activities through the Application lifecycle callbacks: an activity is added on create
 * and removed on destroy. clearStack finishes every tracked activity. Only activities created
 * after the constructor registers the callbacks are tracked.
 */
package com.evnofen.restructure.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的 activity，clearStack 时全部 finish
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> mActivities = new ArrayList<>();

    public ActivityStack(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 结束所有已打开的 activity
     */
    public void clearStack() {
        // The loop runs over a copy, because finishing an activity leads to onActivityDestroyed,
        // which removes entries from mActivities. Activities that are already finishing are
        // skipped.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once, without waiting for the destroy callbacks. A later
        // onActivityDestroyed then finds nothing to remove.
        mActivities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
