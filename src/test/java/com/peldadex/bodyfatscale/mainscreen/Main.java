package com.peldadex.bodyfatscale.mainscreen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the main-screen tests: a logged-in adult user, then MainActivity. */
final class Main {
    static final long UID = 10000000001L;
    static final String MAC = "C8:FD:19:00:00:01";

    private Main() {
    }

    /** A complete profile (what login stores), kg mode, no guest. */
    static void user(float weight) {
        Constants.isKgUnit = true;
        Constants.isGuestModel = false;
        UsersData u = new UsersData();
        u.userID = UID;
        u.name = "anna";
        u.height = 168;
        u.sex = 1;
        u.birthday = "1985-03-12";
        u.weight = weight;
        u.save();
        UserSpUtil.writeLong("USER_ID", UID);
        UserSpUtil.writeString("NICK_NAME", "anna");
        UserSpUtil.writeString("BT_ID", "01:02:03:04:05:06:07");
        UserSpUtil.writeInt("HEIGHT", 168);
        UserSpUtil.writeInt("SEX", 1);
        UserSpUtil.writeInt("AGE", 40);
        UserSpUtil.writeString("BIRTHDAY", "1985-03-12");
        UserSpUtil.writeInt("YEAR", 1985);
        UserSpUtil.writeInt("MONTHS", 3);
        UserSpUtil.writeInt("DAY", 12);
        UserSpUtil.writeFloat("WEIGHT", weight);
    }

    static void bind() {
        SpUtil.writeString("device_mac", MAC);
        SpUtil.writeString("device_name", "Body Fat-B1");
    }

    static ActivityController<MainActivity> controller;

    static MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Destroys the screen, which releases the library's singletons as the app does. */
    static void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        // The library's send loop ends after its current wait; a session started before that
        // would find it still alive and get no loop of its own.
        for (int i = 0; i < 250 && sendLoopAlive(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean sendLoopAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && "BleCommandEditor".equals(t.getName())) return true;
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
