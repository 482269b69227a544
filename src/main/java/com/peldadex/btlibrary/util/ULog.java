/*
 * Filters log messages by a fixed level threshold and hands each passing message to one background
 * thread, which writes it through log4j. Every level method checks logMode on the caller's thread,
 * then queues a task. Each task looks up its logger through getLogger, which configures log4j on
 * first use.
 */
package com.peldadex.btlibrary.util;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class ULog {

    public static final int MODE_VERBOSE = 1;
    public static final int MODE_DEBUG = 2;
    public static final int MODE_INFO = 3;
    public static final int MODE_WARM = 4;
    public static final int MODE_ERROR = 5;
    public static final int MODE_PRODUCT = 6;
    public static boolean isConfigured = false;
    /*
     * Messages are written only when their level is at least logMode;
     * MODE_PRODUCT suppresses all output.
     */
    private static int logMode = MODE_PRODUCT;


    /**
     * Has no effect: the log mode stays fixed.
     */
    public static void setLogMode(int logmode) {
    }


    /**
     * A single worker thread keeps messages in the order they were submitted and keeps log4j work
     * off the caller's thread.
     */
    private static ExecutorService logService = Executors
            .newSingleThreadExecutor();

    public static void v(final String tag, final String msg) {
        if (logMode <= MODE_VERBOSE) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    // Verbose messages go out at log4j debug level, like d, but pass the threshold
                    // only at MODE_VERBOSE.
                    getLogger(tag).debug(msg);
                }
            });
        }
    }

    public static void d(final String tag, final String msg) {
        if (logMode <= MODE_DEBUG) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    getLogger(tag).debug(msg);
                }
            });
        }
    }

    public static void i(final String tag, final String msg) {
        if (logMode <= MODE_INFO) {
            // The thread id is read here, on the caller's thread, because inside run it would be
            // the worker's id. A call from thread 12 with "x" logs "12   ###    x".
            final String msgTemp = Thread.currentThread().getId() + "   ###    " + msg;
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    getLogger(tag).info(msgTemp);
                }
            });
        }
    }

    public static void w(final String tag, final String msg) {
        if (logMode <= MODE_WARM) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    getLogger(tag).warn(msg);
                }
            });
        }
    }

    public static void e(final String tag, final String msg) {
        if (logMode <= MODE_ERROR) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    getLogger(tag).error(msg);
                }
            });
        }
    }

    private ULog() {
    }

    private static Logger getLogger(String tag) {
        // getLogger runs only inside queued tasks, so this check-and-set happens only on the
        // single worker thread.
        if (!isConfigured) {
            // Configure log4j once, on first use
            Log4jConfigure.configure();
            isConfigured = true;
        }
        Logger logger;
        // A null or empty tag selects the root logger rather than a named one.
        if (TextUtils.isEmpty(tag)) {
            logger = Logger.getRootLogger();
        } else {
            logger = Logger.getLogger(tag);
        }
        return logger;
    }

}
