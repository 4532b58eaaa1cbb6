/*
 * Tracks live activities in creation order, fed by BaseApplication's lifecycle callbacks, so it
 * can find the newest one, finish them all or exit the process.
 */
package com.meltafen.mvplibrary;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理
 */
public class ActivityManager {
    private final List<Activity> activities = new ArrayList<>();

    void add(Activity activity) {
        activities.add(activity);
    }

    void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶Activity，没有时返回null
     */
    public Activity getTaskTop() {
        // The last entry added is the most recently created activity still alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAll() {
        // Copies the list first, so removals while finishing cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭所有Activity并退出进程
     */
    public void exitApp() {
        finishAll();
        // Kills the process right after the finish requests, without waiting for the activities to
        // be destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
