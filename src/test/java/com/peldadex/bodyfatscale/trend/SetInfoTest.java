/*
 * Exercises the settings page of MainActivity. setUp writes a profile into UserSpUtil before the
 * screen opens, and the tests read the rows it fills in, tap rows and check which activity each
 * one starts, with which request code and extras. MainScreen opens the activity and drains its
 * background work, and tearDown closes it so that each test gets a fresh screen. Further tests
 * cover clearing users, which depends on the Bluetooth state and the scale link, as well as
 * logging out and the language-dependent info images.
 */
package com.peldadex.bodyfatscale.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.model.Birthday;
import com.peldadex.bodyfatscale.ui.activity.AboutActivity;
import com.peldadex.bodyfatscale.ui.activity.DeviceManagerActivity;
import com.peldadex.bodyfatscale.ui.activity.FindPswActivity;
import com.peldadex.bodyfatscale.ui.activity.LoginActivity;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.ui.activity.ModifyActivity;
import com.peldadex.bodyfatscale.ui.activity.ModifyBirthdayActivity;
import com.peldadex.bodyfatscale.ui.activity.ModifyHeightActivity;
import com.peldadex.bodyfatscale.util.UserSpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SetInfoTest {
    private MainActivity main;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // The profile has to be stored before open(), since the tests expect the screen to show
        // these values as soon as it is created.
        UserSpUtil.writeLong("USER_ID", MainScreen.UID);
        UserSpUtil.writeString("NICK_NAME", "anna");
        // SEX 1 is the value for which the test expects the female icon.
        UserSpUtil.writeInt("SEX", 1);
        UserSpUtil.writeInt("HEIGHT", 170);
        UserSpUtil.writeString("BIRTHDAY", "1990-05-17");
        UserSpUtil.writeInt("YEAR", 1990);
        UserSpUtil.writeInt("MONTHS", 5);
        UserSpUtil.writeInt("DAY", 17);
    }

    @After
    public void tearDown() {
        MainScreen.close();
    }

    private void open() {
        // Both started-activity queues are emptied right after opening, so the asserts that follow
        // see only what a tap starts.
        main = MainScreen.open();
        shadow = shadowOf(main);
        while (shadow.getNextStartedActivity() != null) ;
        while (shadow.getNextStartedActivityForResult() != null) ;
    }

    /** Taps a row and returns what it started for a result (null if nothing). */
    private ShadowActivity.IntentForResult tap(int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted before the result queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getNextStartedActivityForResult();
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheProfileAndOpenTheirScreens() {
        open();
        assertEquals("anna", text(R.id.page_set_name_tv));
        assertEquals("170cm", text(R.id.page_set_stature_tv));
        // Only the year is checked, which leaves the date format free.
        assertTrue(text(R.id.page_set_birthday_tv).contains("1990"));
        assertEquals(R.drawable.icon_female_set,
                shadowOf(((ImageView) main.findViewById(R.id.page_set_user_iv)).getDrawable()).getCreatedFromResId());

        // Each profile row has its own request code: 100 for the name, 107 for the height, 333 for
        // the birthday and 54 for the device manager.
        ShadowActivity.IntentForResult r = tap(R.id.set_name_rl);
        assertEquals(ModifyActivity.class.getName(), cls(r.intent));
        assertEquals(100, r.requestCode);
        assertEquals(1, r.intent.getIntExtra("MODIFY_STYLE", 0));
        assertEquals("anna", r.intent.getStringExtra("DISPLAY_VALUE"));

        // The email row opens the same ModifyActivity as the name row; the two are told apart only
        // by MODIFY_STYLE 2 instead of 1.
        r = tap(R.id.set_email_rl);
        assertEquals(ModifyActivity.class.getName(), cls(r.intent));
        assertEquals(2, r.intent.getIntExtra("MODIFY_STYLE", 0));

        r = tap(R.id.set_stature_rl);
        assertEquals(ModifyHeightActivity.class.getName(), cls(r.intent));
        assertEquals(107, r.requestCode);
        assertEquals(170, r.intent.getIntExtra(ModifyHeightActivity.ORIGINAL_HEIGHT, 0));

        r = tap(R.id.set_birthday_rl);
        assertEquals(ModifyBirthdayActivity.class.getName(), cls(r.intent));
        assertEquals(333, r.requestCode);
        assertEquals(1990, ((Birthday) r.intent.getSerializableExtra(ModifyBirthdayActivity.ORIGINAL_BIRTHDAY)).getYear());

        r = tap(R.id.set_devicemanager_rl);
        assertEquals(DeviceManagerActivity.class.getName(), cls(r.intent));
        assertEquals(54, r.requestCode);

        while (shadow.getNextStartedActivity() != null) ;
        // The About and password rows use a plain start, so tap returns null and the intent is
        // read from the non-result queue instead.
        tap(R.id.set_about_rl);
        assertEquals(AboutActivity.class.getName(), cls(shadow.getNextStartedActivity()));
        tap(R.id.set_passcode_rl);
        assertEquals(FindPswActivity.class.getName(), cls(shadow.getNextStartedActivity()));
        // the firmware row only logs
        tap(R.id.set_firnware_rl);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void clearUsersNeedsBluetoothAndTheScale() {
        open();
        tap(R.id.set_clearuserinfo_rl);
        // Robolectric's default adapter starts disabled, so the first tap stops at the Bluetooth
        // check.
        assertEquals(main.getString(R.string.no_bluetooth_enabled), ShadowToast.getTextOfLatestToast());

        // With Bluetooth on but no scale connected, the next check shows the do-not-attach toast
        // instead.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        tap(R.id.set_clearuserinfo_rl);
        assertEquals(main.getString(R.string.do_not_attach_the_scale), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        open();
        tap(R.id.set_exit_tv);
        // readLong gives 0 once the user ID has been cleared.
        assertEquals(0, UserSpUtil.readLong("USER_ID"));
        assertEquals(LoginActivity.class.getName(), cls(shadow.getNextStartedActivity()));
        // Logging out also finishes the main screen, besides starting the login screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void infoPageImagesFollowTheLanguage() {
        open();
        // en loads the iw set
        assertEquals(R.drawable.infopic_water_iw, resOf(R.id.infopic_water));
        assertEquals(R.drawable.infopic_bmi_iw, resOf(R.id.infopic_bmi));

        Locale old = Locale.getDefault();
        // The default locale is changed before reopening so that the new screen picks its image
        // set from it, and the finally block restores the locale for later tests.
        Locale.setDefault(Locale.GERMAN);
        try {
            // open() closes the English screen before building the German one.
            open();
            assertEquals(R.drawable.infopic_water, resOf(R.id.infopic_water));
            assertEquals(R.drawable.infopic_protein, resOf(R.id.infopic_protein));
        } finally {
            Locale.setDefault(old);
        }
    }

    private int resOf(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
