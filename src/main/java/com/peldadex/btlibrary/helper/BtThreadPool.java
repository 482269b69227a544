package com.peldadex.btlibrary.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared fixed thread pool for library background work.
 */
public class BtThreadPool {

    private static final ExecutorService fixedPool = Executors.newFixedThreadPool(3);

    public static void addFixedThreadPoll(Runnable runnable) {
        fixedPool.execute(runnable);
    }
}
