/*
 * Exercises MainActivity through the Main helper: a stored adult profile, optionally a bound
 * scale, then the screen opened and its looper drained. The tests cover the tab pager, the id
 * passed to the scale library, the pair and add-info prompts, the exit toast and Bluetooth-off
 * report, the goal-weight check, guest switching and the device manager's removal result. Answers
 * from child screens are fed back with receiveResult, which calls onActivityResult with the
 * request code the screen used, so each test checks both the started intent and what the screen
 * does with the answer.
 */
package com.peldadex.bodyfatscale.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.activity.AddUserInfoActivity;
import com.peldadex.bodyfatscale.ui.activity.BindDeviceActivity;
import com.peldadex.bodyfatscale.ui.activity.BindDeviceHintActivity;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.model.Birthday;
import com.peldadex.bodyfatscale.model.UserInfo;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.ui.activity.DeviceManagerActivity;
import com.peldadex.bodyfatscale.ui.activity.GuestSelectActivity;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.util.SpUtil;
import android.widget.TextView;
import com.peldadex.bodyfatscale.util.UserSpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs after every test, so the screen is destroyed and Main waits up to 250 × 20 ms, about 5
     * s, for the send thread to end before the next test builds its own session.
     */
    @After
    public void close() {
        Main.close();
    }

    @Test
    public void opensOnTheDashboardAndSwitchesTabs() {
        Main.user(60f);
        Main.bind();
        MainActivity a = Main.open();
        ViewPager vp = a.findViewById(R.id.vp_main);
        // The pager opens on page 2, the dashboard; the goal, trends and settings tabs map to
        // pages 0, 3 and 4.
        assertEquals(2, vp.getCurrentItem());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_dashboard)).isChecked());
        assertEquals("anna", Main.text(a, R.id.tv_user_name));
        assertFalse(Main.text(a, R.id.tv_title_dashboard_pager).isEmpty());
        // The stored weight of 60 is shown with one decimal and the kg unit, since Main.user turns
        // kg mode on.
        assertEquals("60.0kg", Main.text(a, R.id.pager_goal_currentWeight_tv));
        Main.click(a.findViewById(R.id.rb_goal));
        assertEquals(0, vp.getCurrentItem());
        Main.click(a.findViewById(R.id.rb_trends));
        assertEquals(3, vp.getCurrentItem());
        Main.click(a.findViewById(R.id.rb_set));
        assertEquals(4, vp.getCurrentItem());
    }

    @Test
    public void anIdWithoutTheOffsetGoesToTheScaleAsItIs() {
        Main.user(60f);
        // Overwrites the id Main.user stored before the screen opens; the value 123 must reach
        // ScaleUser unchanged.
        UserSpUtil.writeLong("USER_ID", 123L);
        Main.open();
        assertEquals(123, ScaleUser.getUser().getUid());
    }

    @Test
    public void pairPromptWithoutAScaleThenTheAddInfoPrompt() {
        // Weight 0 and height 0 leave the profile incomplete, and with no bind() call there is no
        // stored scale, so the pair overlay shows while the add-info prompt stays hidden.
        Main.user(0f);
        UserSpUtil.writeInt("HEIGHT", 0);
        MainActivity a = Main.open();
        ShadowActivity sa = shadowOf(a);
        View overlay = a.findViewById(R.id.nopairedtiply_root_ll);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.addinfo_root_ll).getVisibility());
        // Bluetooth off: the hint screen; on: the scan list.
        Main.click(a.findViewById(R.id.nopairedtiply_pair_now_tv));
        assertEquals(BindDeviceHintActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Main.click(a.findViewById(R.id.nopairedtiply_pair_now_tv));
        assertEquals(BindDeviceActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        // Bound, back on the screen: the overlay goes, the incomplete profile is asked for.
        Main.bind();
        // Pausing and resuming replays onResume, where the newly stored scale must be noticed;
        // idling then runs anything it posted.
        Main.controller.pause().resume();
        Main.idle();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        View addInfo = a.findViewById(R.id.addinfo_root_ll);
        assertEquals(View.VISIBLE, addInfo.getVisibility());
        Main.click(a.findViewById(R.id.addinfo_pair_now_tv));
        ShadowActivity.IntentForResult add = sa.getNextStartedActivityForResult();
        assertEquals(AddUserInfoActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(77, add.requestCode);
        // -1 is RESULT_OK. The first result arrives while HEIGHT is still 0, so the prompt stays;
        // once 175 is written the same result hides it, so the stored height is read again on each
        // result.
        sa.receiveResult(add.intent, -1, null);
        assertEquals(View.VISIBLE, addInfo.getVisibility());
        UserSpUtil.writeInt("HEIGHT", 175);
        sa.receiveResult(add.intent, -1, null);
        assertEquals(View.GONE, addInfo.getVisibility());
    }

    @Test
    public void backShowsTheExitToastAndBluetoothOffIsReported() {
        Main.user(60f);
        Main.bind();
        MainActivity a = Main.open();
        // A single back press does not leave the screen; it only shows the press-again toast.
        a.onBackPressed();
        assertEquals(a.getString(R.string.Touch_again_to_exit), Main.toast());
        // The adapter's STATE_OFF broadcast makes the screen's receiver show the open-Bluetooth
        // toast once the looper runs.
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        Main.idle();
        assertEquals(a.getString(R.string.open_blue_tip), Main.toast());
    }

    @Test
    public void goalWeightIsCheckedAndSaved() {
        Main.user(70f);
        Main.bind();
        MainActivity a = Main.open();
        assertTrue(Main.text(a, R.id.pager_goal_suggtion1_tv).contains("kg"));
        TextView ed = a.findViewById(R.id.pager_goal_targetWeight_ed);
        // The kg range excludes its upper end: 5 and 150 are both refused with the same message,
        // while 65 is accepted.
        ed.setText("5");
        Main.click(a.findViewById(R.id.pager_goal_targetWeight_set_tv));
        assertEquals("Please enter a weight from 10 to 150", Main.toast());
        ed.setText("150");
        Main.click(a.findViewById(R.id.pager_goal_targetWeight_set_tv));
        assertEquals("Please enter a weight from 10 to 150", Main.toast());
        ed.setText("65");
        Main.click(a.findViewById(R.id.pager_goal_targetWeight_set_tv));
        assertEquals(a.getString(R.string.Set_success), Main.toast());
        // The target goes both to the user preferences and to the user's database row.
        assertEquals(65f, UserSpUtil.readFloat("TARGET_WEIGHT"), 0.01f);
        assertEquals(65f, Daos.getInstance().getUsersDataFromUserId(Main.UID).targetWeight, 0.01f);
        // The stored 70 against the 65 target gives the lose tip and 70 − 65 = 5.0 kg in the
        // suggestion.
        assertEquals(a.getString(R.string.str_Lose), Main.text(a, R.id.pager_goal_targetWeight_tip_tv));
        assertEquals("70.0kg", Main.text(a, R.id.pager_goal_currentWeight_tv));
        assertEquals("Lose 5.0kg to achieve this goal", Main.text(a, R.id.pager_goal_suggtion2_tv));
    }

    @Test
    public void guestThenBackToTheOwnUser() {
        Main.user(60f);
        Main.bind();
        MainActivity a = Main.open();
        ShadowActivity sa = shadowOf(a);
        Main.click(a.findViewById(R.id.iv_user_icon));
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(GuestSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The avatar opens the guest picker with request code 147; the result code it returns says
        // which user to switch to.
        assertEquals(147, pick.requestCode);

        UserInfo guest = new UserInfo();
        guest.setName("guest");
        guest.setBtId("0");
        guest.setAge(30);
        guest.setHeight(180);
        guest.setBirthday(new Birthday(1995, 1, 2));
        // SELECT_GUEST carries the chosen UserInfo under the extra key "1"; guest mode turns on,
        // the name changes and the goal tab is disabled.
        sa.receiveResult(pick.intent, GuestSelectActivity.SELECT_GUEST, new Intent().putExtra("1", guest));
        assertTrue(Constants.isGuestModel);
        assertEquals("guest", Main.text(a, R.id.tv_user_name));
        assertFalse(a.findViewById(R.id.rb_goal).isEnabled());
        // SELECT_NOCHANGE with no data leaves guest mode as it was.
        sa.receiveResult(pick.intent, GuestSelectActivity.SELECT_NOCHANGE, null);
        assertTrue(Constants.isGuestModel);

        // SELECT_CURRENT_LOGIN_UER switches back to the stored login user and enables the goal tab
        // again.
        sa.receiveResult(pick.intent, GuestSelectActivity.SELECT_CURRENT_LOGIN_UER, null);
        assertFalse(Constants.isGuestModel);
        assertEquals("anna", Main.text(a, R.id.tv_user_name));
        assertTrue(a.findViewById(R.id.rb_goal).isEnabled());
    }

    @Test
    public void removingTheScaleInTheDeviceManagerShowsThePairPrompt() {
        Main.user(60f);
        Main.bind();
        MainActivity a = Main.open();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.nopairedtiply_root_ll).getVisibility());
        Main.click(a.findViewById(R.id.set_devicemanager_rl));
        ShadowActivity.IntentForResult dm = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DeviceManagerActivity.class.getName(), dm.intent.getComponent().getClassName());
        // 55 is the code the device manager returns after removing the scale; the main screen
        // answers by clearing the stored address and showing the pair overlay again.
        shadowOf(a).receiveResult(dm.intent, 55, null);
        assertEquals(null, SpUtil.readString("device_mac", null));
        assertEquals(View.VISIBLE, a.findViewById(R.id.nopairedtiply_root_ll).getVisibility());
    }
}
