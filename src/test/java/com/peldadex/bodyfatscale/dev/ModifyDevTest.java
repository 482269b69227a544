/*
 * Exercises the settings screens for nickname, email, height and birthday against one seeded user.
 * setUp saves that user's row and writes USER_ID and NICK_NAME to UserSpUtil before every test.
 * start builds a screen from an intent carrying its extras, and click presses a view and drains
 * the main looper. The tests then read back the database row, the stored preferences, the
 * ScaleUser singleton and the latest toast. click and str are package-visible so PairScaleDevTest
 * reuses them.
 */
package com.peldadex.bodyfatscale.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.model.Birthday;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.ui.activity.ModifyActivity;
import com.peldadex.bodyfatscale.ui.activity.ModifyBirthdayActivity;
import com.peldadex.bodyfatscale.ui.activity.ModifyHeightActivity;
import com.peldadex.bodyfatscale.ui.view.BirthdayView;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Settings: nickname, email, height and birthday screens. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDevTest {
    /**
     * Id of the seeded user, read back by stored().
     */
    private static final long UID = 10000000001L;

    @Before
    public void setUp() {
        UsersData u = new UsersData();
        u.userID = UID;
        u.name = "anna";
        u.height = 170;
        u.birthday = "1990-06-01";
        // The row must exist before any screen opens, since the screens update it by this id.
        u.save();
        UserSpUtil.writeLong("USER_ID", UID);
        UserSpUtil.writeString("NICK_NAME", "anna");
    }

    static void click(Activity a, int id) {
        // Posted work, such as toasts and saves run through the looper, only runs when the main
        // looper is idled, so every click is followed by idle().
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static UsersData stored() {
        return Daos.getInstance().getUsersDataFromUserId(UID);
    }

    private static <T extends Activity> T start(Class<T> c, Intent extras) {
        // Extras are copied from the given intent onto one addressed to the screen class.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras);
        T a = Robolectric.buildActivity(c, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static ModifyActivity modify(int style, String value) {
        // MODIFY_STYLE picks the field: 1 is the nickname, 2 the email, and 0 leaves the screen
        // nothing to edit. DISPLAY_VALUE fills the edit box.
        return start(ModifyActivity.class, new Intent().putExtra("MODIFY_STYLE", style).putExtra("DISPLAY_VALUE", value));
    }

    private static ModifyHeightActivity height(int h) {
        return start(ModifyHeightActivity.class, new Intent().putExtra("ORIGINAL_HEIGHT", h));
    }

    private static ModifyBirthdayActivity birthday(int y, int m, int d) {
        Birthday b = new Birthday();
        b.setYear(y);
        b.setMonth(m);
        b.setDay(d);
        return start(ModifyBirthdayActivity.class, new Intent().putExtra("ORIGINAL_BIRTHDAY", b));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changeNickname() {
        ModifyActivity a = modify(1, "anna");
        assertEquals("anna", ((EditText) a.findViewById(R.id.modify_ed)).getText().toString());
        // Surrounding spaces are trimmed, so " bella " is saved as "bella" in both the row and
        // NICK_NAME.
        type(a, R.id.modify_ed, " bella ");
        click(a, R.id.modify_done_tv);
        assertEquals("bella", stored().name);
        assertEquals("bella", UserSpUtil.readString("NICK_NAME"));
        assertEquals(str(R.string.Modify_Success), ShadowToast.getTextOfLatestToast());
        // After a successful edit the screen stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void changeEmailKeepsNickname() {
        ModifyActivity a = modify(2, "");
        // With an empty display value the box shows the email hint.
        assertEquals(str(R.string.email), ((EditText) a.findViewById(R.id.modify_ed)).getHint().toString());
        // The email is over twenty characters and is still accepted, so the 20-character limit
        // applies only to nicknames.
        type(a, R.id.modify_ed, "a.long.address.over.twenty@example.org");
        click(a, R.id.modify_done_tv);
        assertEquals("a.long.address.over.twenty@example.org", UserSpUtil.readString("EMAIL"));
        // Saving an email leaves the nickname untouched in both the row and the preferences.
        assertEquals("anna", stored().name);
        assertEquals("anna", UserSpUtil.readString("NICK_NAME"));
        assertEquals(str(R.string.Modify_Success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeHeight() {
        ModifyHeightActivity a = height(170);
        type(a, R.id.et_height_pager, "182");
        click(a, R.id.modifyheight_done_tv);
        // One height change is written to three places: the row, HEIGHT in UserSpUtil and the
        // ScaleUser singleton.
        assertEquals(182, stored().height);
        assertEquals(182, UserSpUtil.readInt("HEIGHT"));
        assertEquals(182, ScaleUser.getUser().getHeight());
        assertEquals(str(R.string.Set_success), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void changeBirthday() {
        ModifyBirthdayActivity a = birthday(1990, 6, 1);
        ((BirthdayView) a.findViewById(R.id.bdv_birthday_pager)).setCurrentDate(1985, 3, 12);
        click(a, R.id.modifybirthday_done_tv);
        String saved = UserSpUtil.readString("BIRTHDAY");
        // The birthday text in the preferences and in the row must match.
        assertEquals(saved, stored().birthday);
        assertEquals(1985, UserSpUtil.readInt("YEAR"));
        assertEquals(3, UserSpUtil.readInt("MONTHS"));
        assertEquals(12, UserSpUtil.readInt("DAY"));
        // The expected age is the plain year difference, taken from the current year when the test
        // runs.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1985;
        assertEquals(age, UserSpUtil.readInt("AGE"));
        assertEquals(age, ScaleUser.getUser().getAge());
        assertFalse(a.isFinishing());
    }

    @Test
    public void modifyChecks() {
        // no style: the screen closes
        assertTrue(modify(0, "x").isFinishing());
        // a nickname over 20 characters is refused
        ModifyActivity m = modify(1, "anna");
        // "a" to "u" is 21 letters, one over the limit, and the stored name stays "anna".
        type(m, R.id.modify_ed, "abcdefghijklmnopqrstu");
        click(m, R.id.modify_done_tv);
        assertEquals(str(R.string.nikename_over_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("anna", stored().name);
        // heights outside 100-220 are refused; an empty field disables Done; unchanged closes
        ModifyHeightActivity h = height(170);
        // 99 and 221 each raise the height message on the same screen, and the stored height stays
        // 170.
        for (String v : new String[]{"99", "221"}) {
            type(h, R.id.et_height_pager, v);
            click(h, R.id.modifyheight_done_tv);
            assertEquals(str(R.string.Please_enter_a_value_between_20_and_250_height), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(170, stored().height);
        // Clearing the field disables Done before any click is made.
        type(h, R.id.et_height_pager, "");
        assertFalse(h.findViewById(R.id.modifyheight_done_tv).isEnabled());
        // Entering the original 170 and pressing Done closes the screen.
        type(h, R.id.et_height_pager, "170");
        click(h, R.id.modifyheight_done_tv);
        assertTrue(h.isFinishing());
        // an unchanged birthday closes without writing
        ModifyBirthdayActivity b = birthday(1990, 6, 1);
        // The birthday passed in is 1990-06-01, the stored value, so Done closes the screen and
        // the row keeps the same birthday.
        click(b, R.id.modifybirthday_done_tv);
        assertTrue(b.isFinishing());
        assertEquals("1990-06-01", stored().birthday);
        assertEquals(str(R.string.Modify_Success), ShadowToast.getTextOfLatestToast());
    }
}
