package com.peldadex.bodyfatscale.acct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.util.MD5Utils;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Small helpers shared by the account-screen tests. */
final class Acct {
    private Acct() {
    }

    /** Clicks a view found by id and lets the main looper run (the click debounce re-arms there). */
    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(Activity a, int id) {
        return a.getString(id);
    }

    /** Waits for a server answer, which comes back through the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static UsersData user(String name, String pwd) {
        UsersData u = new UsersData();
        u.userID = 10000000001L;
        u.name = name;
        u.psw = MD5Utils.getMd5(pwd);
        u.birthday = "1985-03-12";
        u.height = 168;
        u.sex = 1;
        u.weight = 60.5f;
        u.save();
        return u;
    }

    /** The next activity this one started, skipping the permission requests of BaseActivity. */
    static Class<?> next(Activity a) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i == null ? null : classOf(i);
    }

    static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
