package com.peldadex.bodyfatscale.trend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.util.ThreadManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/** Opens the main screen for the trend/info/settings tests and waits for its background loads. */
final class MainScreen {
    static final long UID = 10000000001L;

    private static ActivityController<MainActivity> controller;

    static MainActivity open() {
        close();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        return controller.get();
    }

    /** Destroys the screen, which releases the library's singletons as the app does. */
    static void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** Runs the worker pool and the main looper until both are quiet. */
    static void drain() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadManager.getShortPool();
        long end = System.currentTimeMillis() + 5000;
        do {
            while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end);
    }

    /** A private field of a view (the views draw their state and keep no getters). */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
