/*
 * Helpers for tests whose NetUtils callbacks are posted to the main looper: await polls a
 * condition for up to 10 s, draining the looper between checks, and Got is a callback that records
 * what it received and on which thread.
 */
package com.peldadex.bodyfatscale.net;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldadex.bodyfatscale.moudules.https.interfaces.HttpResponse;

import java.util.function.BooleanSupplier;

/** Waits for NetUtils results, which arrive through the main looper. */
final class NetTestSupport {
    private NetTestSupport() {
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs the callbacks NetUtils posted, so the condition can become true; without
            // it the loop would only time out.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Records one result and the thread it came on. */
    static class Got<T> implements HttpResponse<T> {
        boolean done, ok, onMain;
        T res;

        @Override
        public void result(boolean isRequestSuccess, String requestDes, T response) {
            done = true;
            ok = isRequestSuccess;
            res = response;
            // Whether the callback ran on the main looper is recorded because the tests assert
            // delivery there.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        Got<T> await() {
            NetTestSupport.await(() -> done);
            return this;
        }
    }
}
