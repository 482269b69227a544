/*
 * Signs in through LoginActivity against users saved in the local database by Acct.user. A good
 * sign-in writes the user's id, name, height, sex, birth month, age and a non-empty BT_ID to
 * UserSpUtil, removes a stale EMAIL and opens MainActivity. Each failing case shows its own toast,
 * starts nothing and writes no USER_ID. The last test checks where the two links lead.
 */
package com.peldadex.bodyfatscale.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.activity.FindPswActivity;
import com.peldadex.bodyfatscale.ui.activity.LoginActivity;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.ui.activity.RegisterActivity;
import com.peldadex.bodyfatscale.util.UserSpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoginAcctTest {

    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(LoginActivity a, String name, String pwd) {
        Acct.type(a, R.id.et_name_login, name);
        Acct.type(a, R.id.et_pwd_login, pwd);
        Acct.click(a, R.id.btn_login);
    }

    @Test
    public void signInLoadsTheUserIntoPreferencesAndOpensMain() {
        Acct.user("ann", "secret1");
        // A stale EMAIL left in the preferences, which the sign-in must remove.
        UserSpUtil.writeString("EMAIL", "left@over.com");
        LoginActivity a = login();
        // Spaces around the name are trimmed before lookup.
        signIn(a, " ann ", "secret1");
        assertEquals(MainActivity.class, Acct.next(a));
        assertTrue(a.isFinishing());
        assertEquals(10000000001L, UserSpUtil.readLong("USER_ID"));
        assertEquals("ann", UserSpUtil.readString("NICK_NAME"));
        assertEquals(168, UserSpUtil.readInt("HEIGHT"));
        assertEquals(1, UserSpUtil.readInt("SEX"));
        // MONTHS holds the birth month, March, from the saved birthday.
        assertEquals(3, UserSpUtil.readInt("MONTHS"));
        // Age is the difference of the years alone.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1985, UserSpUtil.readInt("AGE"));
        assertFalse(UserSpUtil.readString("BT_ID").isEmpty());
        assertNull(UserSpUtil.readString("EMAIL"));
    }

    @Test
    public void eachFailedSignInSaysWhyAndStays() {
        Acct.user("ann", "secret1");
        LoginActivity a = login();
        signIn(a, "", "secret1");
        assertEquals(Acct.str(a, R.string.Nikename_cannot_be_empty), Acct.toast());
        // A password of only a space counts as empty.
        signIn(a, "ann", " ");
        assertEquals(Acct.str(a, R.string.The_password_cannot_be_empty), Acct.toast());
        signIn(a, "ann", "wrong11");
        assertEquals(Acct.str(a, R.string.psw_error), Acct.toast());
        signIn(a, "bob", "secret1");
        assertEquals(Acct.str(a, R.string.mail_nickname_no_exist), Acct.toast());
        // No activity was started by any failed attempt.
        assertNull(Acct.next(a));
        assertFalse(a.isFinishing());
        // A USER_ID that was never written reads as 0.
        assertEquals(0, UserSpUtil.readLong("USER_ID"));
    }

    @Test
    public void linksOpenFindPasswordAndRegister() {
        LoginActivity a = login();
        Acct.click(a, R.id.tv_forgot_password);
        // Each link starts its own screen; Acct.next takes the intents one at a time in start
        // order.
        assertEquals(FindPswActivity.class, Acct.next(a));
        Acct.click(a, R.id.tv_join_us_free);
        assertEquals(RegisterActivity.class, Acct.next(a));
    }
}
