/*
 * Application base that stores the application Context statically in onCreate and records every
 * activity from creation to destruction in a shared ActivityManager. Static getters expose both;
 * getContext returns null until onCreate has run.
 */
package com.meltafen.mvplibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 基础Application：保存全局Context，并记录存活的Activity
 */
public class BaseApplication extends Application {
    private static Context context;
    /**
     * Created at class load, so it exists before onCreate, but it only receives entries once the
     * callbacks are registered.
     */
    private static final ActivityManager activityManager = new ActivityManager();

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the application context, so holding it statically keeps no activity alive.
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation, so the list follows creation order and getTaskTop is the
                // newest live activity.
                activityManager.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityManager.remove(activity);
            }

            // Other lifecycle events are not tracked.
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
        });
    }

    public static Context getContext() {
        return context;
    }

    public static ActivityManager getActivityManager() {
        return activityManager;
    }
}
