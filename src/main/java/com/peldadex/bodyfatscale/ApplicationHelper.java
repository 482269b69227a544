/*
 * Runs once when the process starts, before any activity is created. It keeps the application
 * context in a static field for code that has no Context of its own; NetUtils reads it for
 * connectivity checks and the download folder. It then sets up SpUtil's preferences and DBFlow
 * with AppDatabase, and hooks activity lifecycle callbacks.
 */
package com.peldadex.bodyfatscale;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.peldadex.bodyfatscale.moudules.db.AppDatabase;
import com.peldadex.bodyfatscale.util.ActivityManagers;
import com.peldadex.btlibrary.util.SpUtil;
import com.raizlabs.android.dbflow.config.FlowManager;

public class ApplicationHelper extends Application {

    /**
     * Null until onCreate runs, and then holds the application context, not an activity, so it
     * lives as long as the process.
     */
    public static Context mApplicationContecx;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationContecx = getApplicationContext();
        SpUtil.init(this);
        // Both inits come before any activity exists, so screens can read preferences and the
        // database from their own onCreate.
        FlowManager.init(this, AppDatabase.class);
        // Keeps ActivityManagers' list of live activities.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Recorded on create and dropped only on destroy, so a stopped activity still
                // counts as live.
                ActivityManagers.getInstance().addActivity(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManagers.getInstance().removeActivity(activity);
            }
        });
    }
}
