/*
 * Launches the splash screen with the app's launcher intent and checks where it leads. On a first
 * run it stays open with Sign in and Join buttons, clears the FIRST_INTO flag and requests
 * permissions. On later runs it forwards at once, to Login or, with user values stored in
 * UserSpUtil, to Main, and finishes.
 */
package com.peldadex.bodyfatscale.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.activity.LoginActivity;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.ui.activity.RegisterActivity;
import com.peldadex.bodyfatscale.ui.activity.SplashActivity;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAcctTest {

    private SplashActivity launch() {
        // The package's own launch intent is used, so the splash sees the same intent a launcher
        // tap would give it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void firstRunShowsSignInAndJoinThatOpenLoginAndRegister() {
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_sign_splash).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_join_splash).getVisibility());
        assertFalse(splash.isFinishing());
        // The flag is read with a default of true, so this passes only if the screen actually
        // wrote false on its first run.
        assertFalse(SpUtil.readBoolean("FIRST_INTO", true));
        // The missing permissions are asked for in one request.
        List<String> asked = Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(asked.contains(Manifest.permission.BLUETOOTH_ADMIN));
        // Acct.next reads the activity started by the click. Sign in and Join are checked one
        // after the other on the same splash.
        Acct.click(splash, R.id.btn_sign_splash);
        assertEquals(LoginActivity.class, Acct.next(splash));
        Acct.click(splash, R.id.btn_join_splash);
        assertEquals(RegisterActivity.class, Acct.next(splash));
    }

    @Test
    public void laterRunsGoStraightToLoginOrToMainWhenLoggedIn() {
        // Writing false ahead of launch skips the first-run buttons and permission request.
        SpUtil.writeBoolean("FIRST_INTO", false);
        SplashActivity splash = launch();
        assertEquals(LoginActivity.class, Acct.next(splash));
        assertTrue(splash.isFinishing());

        // These three values are written before the second launch, which then goes to MainActivity
        // instead of LoginActivity.
        UserSpUtil.writeLong("USER_ID", 10000000001L);
        UserSpUtil.writeString("NICK_NAME", "ann");
        UserSpUtil.writeString("BT_ID", "1");
        splash = launch();
        assertEquals(MainActivity.class, Acct.next(splash));
        assertTrue(splash.isFinishing());
    }
}
