/*
 * Adds a main-looper Handler to BaseActivity, so subclasses can schedule messages and receive them
 * in handleMsg. The handler holds the activity only through a weak reference and forwards a
 * message only while that reference is still live. onDestroy removes all pending callbacks and
 * messages and releases the reference. After that, every send helper returns false and does
 * nothing. The layout and init hooks are empty defaults, with layout id 0, for subclasses to
 * override.
 */
package com.peldadex.bodyfatscale.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

@SuppressLint("Registered")
public class BaseHandleActivity extends BaseActivity {

    public MyHandle myHandle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The handler must exist before super.onCreate, because that call runs initData, which may
        // already send messages. For example, BindDeviceActivity schedules its scan timeout there.
        // If the handler were created later, the send would return false.
        myHandle = new MyHandle(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int  loadLayoutById() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myHandle != null) {
            // A null token removes every pending callback and message, so no scheduled message can
            // reach handleMsg after destroy.
            myHandle.removeCallbacksAndMessages(null);
            myHandle.setWeakReference2Null();
            myHandle = null;
        }
    }

    @SuppressLint("HandlerLeak")
    class MyHandle extends Handler {
        private WeakReference<Activity> weakReference;

        MyHandle(Activity activity) {
            // The main looper is bound explicitly, so handleMsg always runs on the UI thread
            // whichever thread builds the handler.
            super(Looper.getMainLooper());
            weakReference = new WeakReference<Activity>(activity);
        }

        private void setWeakReference2Null() {
            if (weakReference!=null) {
                weakReference.clear();
                weakReference = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null) {
                Activity activity = weakReference.get();
                if (activity != null) {
                    // The weak reference only gates delivery. handleMsg itself is called on the
                    // enclosing activity through the inner class's outer reference.
                    handleMsg(msg);
                }
            }
        }
    }

    protected void handleMsg(Message msg) {
    }


    public boolean sendEmptyMessage(int what) {
        // A delay of 0 queues the message for the next pass of the main loop rather than handling
        // it immediately.
        return sendEmptyMessageDelayed(what, 0);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        if (myHandle != null) {
            return myHandle.sendEmptyMessageDelayed(what, delayMillis);
        }
        return false;
    }

    /**
     * uptimeMillis is an absolute time on the SystemClock.uptimeMillis clock, not a delay.
     */
    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        if (myHandle != null) {
            return myHandle.sendEmptyMessageAtTime(what, uptimeMillis);
        }
        return false;
    }


    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        if (myHandle != null) {
            return myHandle.sendMessageDelayed(msg, delayMillis);
        }
        return false;
    }

    public boolean sendMessage(Message msg) {
        return sendMessageDelayed(msg, 0);
    }

    /**
     * Removes pending messages with this what code; does nothing once the handler has been
     * released.
     */
    public void removeMessages(int what) {
        if (myHandle != null) {
            myHandle.removeMessages(what);
        }
    }

}
