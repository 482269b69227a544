/*
 * Drives AddUserInfoActivity, a form spread over pager pages, against a local BackendServer whose
 * base URL reaches NetUtils through a system property. The helper fills in height and sex, pages
 * to the last page and answers the role question, which sends the update and waits for the toast
 * it produces. The tests check that a saved profile reaches the server, UserSpUtil and the users
 * table and survives a later sign-in; that next and back follow a swiped page; and that an update
 * with no signed-in user shows the server error and stores nothing.
 */
package com.peldadex.bodyfatscale.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.db.beans.UsersData;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.ui.activity.AddUserInfoActivity;
import com.peldadex.bodyfatscale.ui.activity.LoginActivity;
import com.peldadex.bodyfatscale.util.UserSpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddUserInfoAcctTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Must be set before the activity is built so its requests go to this server.
        System.setProperty(NetUtils.BASE_URL_KEY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later tests in the same JVM do not inherit this server's URL.
        System.clearProperty(NetUtils.BASE_URL_KEY);
    }

    /** Fills height 180 and female, walks to the role page and answers "athlete". */
    private AddUserInfoActivity fillAndAnswer() throws InterruptedException {
        AddUserInfoActivity a = Robolectric.buildActivity(AddUserInfoActivity.class).setup().get();
        Acct.type(a, R.id.et_height_pager, "180");
        Acct.click(a, R.id.rb_female_sex_pager);
        // Three presses move from page 0 to page 3, the last page, where the next button is
        // hidden.
        for (int i = 0; i < 3; i++) {
            Acct.click(a, R.id.btn_next_register);
        }
        assertEquals(View.GONE, a.findViewById(R.id.btn_next_register).getVisibility());
        // Clearing old toasts lets the wait below end only on the answer to the role press.
        ShadowToast.reset();
        Acct.click(a, R.id.role_yes_bt_tv);
        Acct.await(() -> ShadowToast.getLatestToast() != null);
        return a;
    }

    @Test
    public void profileGoesToTheServerThePreferencesAndTheDatabase() throws Exception {
        Acct.user("ann", "secret1");
        // The signed-in id must match the saved row, so the server and the database both update
        // the same user.
        UserSpUtil.writeLong("USER_ID", 10000000001L);
        AddUserInfoActivity a = fillAndAnswer();
        assertEquals(Acct.str(a, R.string.Modify_Success), Acct.toast());
        assertTrue(a.isFinishing());
        assertEquals("180", server.profile(10000000001L).get("height"));
        assertEquals(180, UserSpUtil.readInt("HEIGHT"));
        // Female is stored as 1.
        assertEquals(1, UserSpUtil.readInt("SEX"));
        // Answering yes on the role page gives profession 1.
        assertEquals(1, UserSpUtil.readInt("PROFESSION"));
        // The birthday was never typed, so the form's default of 1990-06-01 is what gets saved.
        assertEquals("1990-06-01", UserSpUtil.readString("BIRTHDAY"));
        UsersData row = Daos.getInstance().getUsersDataFromUserId(10000000001L);
        assertEquals(180, row.height);
        assertEquals("1990-06-01", row.birthday);

        // The next sign-in reloads the profile from the database and keeps it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Acct.type(login, R.id.et_name_login, "ann");
        Acct.type(login, R.id.et_pwd_login, "secret1");
        Acct.click(login, R.id.btn_login);
        // Height and profession still hold after the sign-in overwrites the preferences with the
        // database row.
        assertEquals(180, UserSpUtil.readInt("HEIGHT"));
        assertEquals(1, UserSpUtil.readInt("PROFESSION"));
    }

    @Test
    public void aSwipedPageIsWhereNextAndBackGoFrom() {
        AddUserInfoActivity a = Robolectric.buildActivity(AddUserInfoActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_register);
        // A swipe to the last page hides next as the buttons would have.
        vp.setCurrentItem(3);
        assertEquals(View.GONE, a.findViewById(R.id.btn_next_register).getVisibility());
        Acct.click(a, R.id.iv_back_register);
        // Back goes from the swiped page 3 to page 2, not from page 0.
        assertEquals(2, vp.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_next_register).getVisibility());
    }

    @Test
    public void aRefusedUpdateSaysSoAndChangesNothing() throws Exception {
        // No user is saved and USER_ID is never written, so the update goes out for id 0 and the
        // server refuses it.
        AddUserInfoActivity a = fillAndAnswer();
        assertEquals(Acct.str(a, R.string.An_exception_occurred_on_the_server), Acct.toast());
        assertFalse(a.isFinishing());
        // A failed update leaves the preferences untouched, so the missing HEIGHT still reads as
        // 0.
        assertEquals(0, UserSpUtil.readInt("HEIGHT"));
        assertNull(server.profile(0));
    }
}
