/*
 * Tests the guest flow: GuestSelectActivity offers the signed-in user or a guest, and
 * GuestSelectWriteInfoActivity collects the guest's height, sex and role over pager pages. The
 * first test plays both sides by hand, taking the intent the select screen started, running the
 * form with it and feeding the form's result back through receiveResult. The others check the
 * result codes for choosing the current user or leaving, the height range check before paging, and
 * that back after a swipe moves back one page.
 */
package com.peldadex.bodyfatscale.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.model.UserInfo;
import com.peldadex.bodyfatscale.ui.activity.GuestSelectActivity;
import com.peldadex.bodyfatscale.ui.activity.GuestSelectWriteInfoActivity;
import com.peldadex.bodyfatscale.util.UserSpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GuestAcctTest {

    private GuestSelectActivity select() {
        return Robolectric.buildActivity(GuestSelectActivity.class).setup().get();
    }

    @Test
    public void guestIsWrittenAndHandedBackUnder149() {
        GuestSelectActivity select = select();
        Acct.click(select, R.id.tv_guest_guestselect);
        // Intents without a component are skipped until the one for the form turns up.
        ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
        while (request.intent.getComponent() == null) {
            request = shadowOf(select).getNextStartedActivityForResult();
        }
        assertEquals(GuestSelectWriteInfoActivity.class, Acct.classOf(request.intent));

        // Built with the started intent, so the form sees any extras the select screen sent.
        GuestSelectWriteInfoActivity write = Robolectric.buildActivity(GuestSelectWriteInfoActivity.class, request.intent).setup().get();
        Acct.type(write, R.id.et_height_pager, "150");
        Acct.click(write, R.id.rb_female_sex_pager);
        for (int i = 0; i < 3; i++) {
            Acct.click(write, R.id.btn_next_register);
        }
        // Answering no on the last page finishes the form with RESULT_OK at once.
        Acct.click(write, R.id.role_no_bt_tv);
        assertTrue(write.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        Intent data = shadowOf(write).getResultIntent();

        // Hands the form's result to the select screen as if the system had returned it.
        shadowOf(select).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertTrue(select.isFinishing());
        assertEquals(GuestSelectActivity.SELECT_GUEST, shadowOf(select).getResultCode());
        // The guest comes back as a serialized UserInfo under the extra key "1".
        UserInfo guest = (UserInfo) shadowOf(select).getResultIntent().getSerializableExtra("1");
        assertEquals(150, guest.getHeight());
        assertEquals(1, guest.getSex());
        // The "no" answer gives role 0.
        assertEquals(0, guest.getRole());
        // A guest has BT id "0" and uid 0, unlike a signed-in user.
        assertEquals("0", guest.getBtId());
        assertEquals(0, guest.getUid());
        assertEquals("1990-06-01", guest.getBirthday().getFatterDay());
        // Age is the difference of the years alone, so with the default birthday it is the current
        // year minus 1990.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, guest.getAge());
    }

    @Test
    public void currentUserGives148AndLeavingGives150() {
        UserSpUtil.writeString("NICK_NAME", "ann");
        GuestSelectActivity select = select();
        // The current-user entry shows the stored NICK_NAME.
        assertTrue(((TextView) select.findViewById(R.id.tv_current_guestselect)).getText().toString().contains("ann"));
        Acct.click(select, R.id.tv_current_guestselect);
        assertTrue(select.isFinishing());
        assertEquals(GuestSelectActivity.SELECT_CURRENT_LOGIN_UER, shadowOf(select).getResultCode());

        select = select();
        // The back key and the back arrow both finish with SELECT_NOCHANGE.
        select.onBackPressed();
        assertTrue(select.isFinishing());
        assertEquals(GuestSelectActivity.SELECT_NOCHANGE, shadowOf(select).getResultCode());
        select = select();
        Acct.click(select, R.id.iv_back_register);
        assertEquals(GuestSelectActivity.SELECT_NOCHANGE, shadowOf(select).getResultCode());
    }

    @Test
    public void guestHeightIsCheckedBeforeTheNextPage() {
        GuestSelectWriteInfoActivity write = Robolectric.buildActivity(GuestSelectWriteInfoActivity.class).setup().get();
        // 230 lies outside the 20 to 250 range the toast asks for, so paging stops here.
        Acct.type(write, R.id.et_height_pager, "230");
        Acct.click(write, R.id.btn_next_register);
        assertEquals(Acct.str(write, R.string.Please_enter_a_value_between_20_and_250_height), Acct.toast());
        Acct.click(write, R.id.iv_back_register);
        assertTrue(write.isFinishing());
        // Back on the first page leaves the form with RESULT_CANCELED and no guest.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(write).getResultCode());
    }

    @Test
    public void aSwipedPageIsWhereNextAndBackGoFrom() {
        GuestSelectWriteInfoActivity write = Robolectric.buildActivity(GuestSelectWriteInfoActivity.class).setup().get();
        ViewPager vp = write.findViewById(R.id.vp_register);
        vp.setCurrentItem(3);
        assertEquals(View.GONE, write.findViewById(R.id.btn_next_register).getVisibility());
        Acct.click(write, R.id.iv_back_register);
        assertEquals(2, vp.getCurrentItem());
        // From page 3, back goes to page 2 and the form stays open.
        assertFalse(write.isFinishing());
    }
}
