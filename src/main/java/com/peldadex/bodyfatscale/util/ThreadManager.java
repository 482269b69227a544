package com.peldadex.bodyfatscale.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pool for short background jobs (database reads and sums).
 */
public class ThreadManager {
    private static ExecutorService shortPool;

    public static synchronized ExecutorService getShortPool() {
        if (shortPool == null) {
            shortPool = Executors.newFixedThreadPool(3);
        }
        return shortPool;
    }
}
