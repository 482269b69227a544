/*
 * Drives the registration screen under Robolectric and checks what ends up on screen and in the
 * local database. toLastPage fills the first page, presses Next three times to reach page 3, and
 * asserts that the button then reads "done". Most tests start from that state, fill the name and
 * both password fields through fill, and press the button again. They then check the toast, the
 * next activity, whether the screen is finishing and the UsersData row that Daos returns. Each
 * test builds its own activity.
 */
package com.peldadex.bodyfatscale.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.ui.activity.LoginActivity;
import com.peldadex.bodyfatscale.ui.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterAcctTest {

    /** Opens the register screen and walks to the last page with a height of 180 and a female user. */
    private RegisterActivity toLastPage() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the first typed value.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A height is typed before Next is pressed, because Next checks the height on page 0 and
        // refuses values such as 99, 221 or an empty field.
        Acct.type(a, R.id.et_height_pager, "180");
        Acct.click(a, R.id.rb_female_sex_pager);
        // Each press of Next moves one page: from 0 to 1, then 2, then 3.
        for (int i = 0; i < 3; i++) {
            Acct.click(a, R.id.btn_next_register);
        }
        // These checks run inside the helper, so every caller starts on the last page with the
        // button in its Done state.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_register)).getCurrentItem());
        assertEquals(Acct.str(a, R.string.done), ((TextView) a.findViewById(R.id.btn_next_register)).getText().toString());
        return a;
    }

    /**
     * The fields are filled in name, password, repeat-password order, all on the last page.
     */
    private void fill(RegisterActivity a, String name, String pwd, String repwd) {
        Acct.type(a, R.id.et_name_register_pager, name);
        Acct.type(a, R.id.et_pwd_register_pager, pwd);
        Acct.type(a, R.id.et_repwd_register_pager, repwd);
    }

    @Test
    public void registerStoresTheNewUserAndOpensLogin() {
        RegisterActivity a = toLastPage();
        // The athlete choice is what comes back as profession 1 further down.
        Acct.click(a, R.id.rb_athlete_register_pager);
        fill(a, "ann", "secret1", "secret1");
        Acct.click(a, R.id.btn_next_register);
        assertEquals(Acct.str(a, R.string.Registered_successfully), Acct.toast());
        assertEquals(LoginActivity.class, Acct.next(a));
        assertTrue(a.isFinishing());
        UsersData u = Daos.getInstance().getUsersData("ann", "secret1");
        assertNotNull(u);
        // 10000000001 is the id given to the first user when no user row exists yet, the same
        // start value DaosTest asserts.
        assertEquals(10000000001L, u.userID);
        assertEquals(180, u.height);
        // sex 1 comes from the female radio button picked in toLastPage.
        assertEquals(1, u.sex);
        assertEquals(1, u.profession);
        // The birthday page is never touched, so this is the value the screen stores when the date
        // is left as it is.
        assertEquals("1990-06-01", u.birthday);
    }

    @Test
    public void eachCheckOfDoneHasItsMessageAndKeepsTheScreen() {
        // "taken" is registered before the screen opens, so the last case meets a name that
        // already exists.
        Acct.user("taken", "secret1");
        RegisterActivity a = toLastPage();
        // Each row holds name, password, repeat, and the message id expected for that one broken
        // rule. The long name and the long password are 21 characters, and "12345" is 5.
        Object[][] cases = {
                {"", "secret1", "secret1", R.string.Nikename_cannot_be_empty},
                {"a23456789012345678901", "secret1", "secret1", R.string.nikename_over_tip},
                {"ann", "", "", R.string.The_Password_cannot_be_empty},
                {"ann", "12345", "12345", R.string.psw_less_tip},
                {"ann", "123456789012345678901", "123456789012345678901", R.string.psw_over_tip},
                {"ann", "secret1", "secret2", R.string.The_password_is_inconsistency_twice},
                {"taken", "secret1", "secret1", R.string.The_email_or_nickname_has_been_registered},
        };
        // All cases run on the same activity, which shows that a refused Done leaves the screen
        // open for the next try.
        for (Object[] c : cases) {
            fill(a, (String) c[0], (String) c[1], (String) c[2]);
            Acct.click(a, R.id.btn_next_register);
            assertEquals(Acct.str(a, (Integer) c[3]), Acct.toast());
        }
        assertFalse(a.isFinishing());
        // None of the refused attempts saved "ann", even the cases where only a later check
        // failed.
        assertFalse(Daos.getInstance().isExistence("ann"));
    }

    @Test
    public void nextChecksTheHeightAndBackLeavesFromTheFirstPage() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // 99, 221 and an empty field each raise the height message and keep the pager on page 0.
        for (String h : new String[]{"99", "221", ""}) {
            Acct.type(a, R.id.et_height_pager, h);
            Acct.click(a, R.id.btn_next_register);
            assertEquals(Acct.str(a, R.string.Please_enter_a_value_between_20_and_250_height), Acct.toast());
            assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_register)).getCurrentItem());
        }
        // 100 is accepted and moves the pager to page 1.
        Acct.type(a, R.id.et_height_pager, "100");
        Acct.click(a, R.id.btn_next_register);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_register)).getCurrentItem());
        // On page 1, Back returns to page 0 and the screen stays. A second Back on page 0 finishes
        // the activity.
        Acct.click(a, R.id.iv_back_register);
        assertFalse(a.isFinishing());
        Acct.click(a, R.id.iv_back_register);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSwipedPageIsWhereNextAndBackGoFrom() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_register);
        // The pager is moved directly, without Next and so without the height check. The button
        // label still follows the current page.
        vp.setCurrentItem(3);
        assertEquals(Acct.str(a, R.string.done), ((TextView) a.findViewById(R.id.btn_next_register)).getText().toString());
        // Back goes one page down from the swiped page, 3 to 2, instead of leaving the screen.
        Acct.click(a, R.id.iv_back_register);
        assertEquals(2, vp.getCurrentItem());
        assertFalse(a.isFinishing());
    }
}
