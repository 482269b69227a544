/*
 * Starts the app in Robolectric with the package's launch intent, builds SplashActivity with that
 * intent and walks its window's view tree depth first. Each visible TextView with text adds one
 * line giving its class and text. The collected lines are printed, and the test fails only if
 * nothing was found.
 */
package com.peldadex.bodyfatscale;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldadex.bodyfatscale.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: launches the manifest's launcher activity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible before get()
        // returns it, so the views are laid out when they are read.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        StringBuilder shown = new StringBuilder();
        collect(activity.getWindow().getDecorView(), shown);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:\n" + shown);
        assertTrue(shown.length() > 0);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so none of its children are visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons and edit fields count too; empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
