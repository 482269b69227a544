/*
 * Runs MainActivity against FakeScale, which answers as a BLE scale, to check the measuring path:
 * connecting, the wake-up frames, live readings with their saving, averaging and upload, the
 * confirmation dialogs, offline records, unit switching and clearing the scale's users. connect()
 * stores the profile and scale, enables Bluetooth, creates the FakeScale for the bound address
 * before the screen opens and waits up to 8 s for the link. Most checks poll with
 * FakeBleDevice.await because frames, saves and uploads complete on other threads. close()
 * destroys the screen, stops any local server and removes the base-URL property.
 */
package com.peldadex.bodyfatscale.mainscreen;

import static com.peldadex.devices.FakeBleDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.Daos;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.ui.view.MyDashBoardView2;
import com.peldadex.bodyfatscale.ui.view.MyDashBoardView3;
import com.peldadex.bodyfatscale.ui.view.dialogs.OfflineTextTipDialog;
import com.peldadex.bodyfatscale.ui.view.dialogs.WeighTipDialog;
import com.peldadex.bodyfatscale.util.UserSpUtil;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.devices.FakeBleDevice;
import com.peldadex.devices.FakeScale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Measuring with the scale stand-in: connect, live result, saving, offline records, units. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    /**
     * Only the upload test starts a server; elsewhere it stays null, hence the check in close().
     */
    private BackendServer server;
    private FakeScale scale;
    private MainActivity a;

    @After
    public void close() {
        Main.close();
        if (server != null) server.stop();
        System.clearProperty(NetUtils.BASE_URL_KEY);
    }

    /** A bound scale, the main screen open and connected. */
    private void connect(float weight) {
        Main.user(weight);
        Main.bind();
        FakeBleDevice.enableBluetooth();
        // The scale is created before the screen opens, so the connection the screen starts during
        // setup finds it.
        scale = new FakeScale(Main.MAC);
        a = Main.open();
        assertTrue(await(scale::isConnected, 8000));
    }

    private String text(int id) {
        return Main.text(a, id);
    }

    private int saved() {
        // Counts the user's saved readings in the database; each accepted measurement adds one.
        return Daos.getInstance().getUserDatas(Main.UID, true).size();
    }

    private String cmds() {
        StringBuilder b = new StringBuilder();
        // Lists the third byte of every frame written to the scale as two hex digits; it serves
        // only as the failure message when an expected frame is missing.
        for (byte[] w : scale.writes()) b.append(String.format("%02X ", w[2]));
        return b.toString();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while still showing, so a dismissed one reads as null and
        // the instanceof checks fail.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void connectSyncMeasureAndSave() throws Exception {
        // Port 0 lets the server pick a free port; pointing NetUtils at it before the screen opens
        // routes the uploads below to it.
        server = BackendServer.start(0);
        System.setProperty(NetUtils.BASE_URL_KEY, server.baseUrl());
        connect(60f);
        assertTrue(await(() -> a.getString(R.string.tzhchylj).equals(Main.toast()), 2000));
        assertEquals(R.drawable.ic_connected, shadowOf(((ImageView) a.findViewById(R.id.iv_title_dashboard_pager)).getDrawable()).getCreatedFromResId());
        // wake: clock, then the user, then the history request
        scale.wake();
        // Waits for the 0x9B frame, the last of the wake-up sequence, then requires a 0x98 frame
        // too and the height 168 at index 12 of the user frame; the byte is masked because Java
        // bytes are signed and 168 would read as −88.
        assertTrue(await(() -> !scale.written(0x9B).isEmpty(), 12000));
        assertFalse(cmds(), scale.written(0x98).isEmpty());
        assertEquals(168, scale.lastUser()[12] & 0xFF);

        // live reading within 2 kg: shown with its composition, saved, averaged, uploaded once
        scale.stepOn(61.5f, 500);
        // 61.5 is 1.5 kg above the stored 60, under the 2 kg limit, so it is saved at once with no
        // dialog.
        assertTrue(await(() -> saved() == 1, 5000));
        assertEquals("61.5kg", text(R.id.tv_weight_dashboard_pager));
        assertTrue(text(R.id.tv_fat_dashboard_pager).endsWith("%"));
        assertTrue(text(R.id.tv_bmr_dashboard_pager).matches("\\d+kcal/d"));
        assertFalse(text(R.id.tv_body_score).equals("--"));
        MyDashBoardView2 dial = a.findViewById(R.id.dbv_dashboard_pager);
        assertEquals(61.5f, dial.displayValue, 0.01f);
        assertTrue(dial.isDisplayFxjt && dial.isDisplayFxjt_XiangShang);
        assertEquals(61.5f, UserSpUtil.readFloat("WEIGHT"), 0.01f);
        assertEquals("61.5kg", text(R.id.pager_goal_currentWeight_tv));
        assertTrue(await(() -> Daos.getInstance().getUserAvgDatas(Main.UID, true).size() == 1, 5000));
        assertTrue(await(() -> server.uploads().size() == 1, 5000));
        assertEquals("61.5", server.uploads().get(0).get("weight"));

        // 2 kg or more: asked first; cancel drops it, OK saves it
        scale.stepOn(63.5f, 500);
        // 63.5 is exactly 2 kg above 61.5, so the dialog appears; cancel leaves one saved reading
        // and the dashboard unchanged.
        assertTrue(await(() -> dialog() instanceof WeighTipDialog, 5000));
        Main.click(dialog().findViewById(R.id.bt_cancel_text_tip));
        assertEquals(1, saved());
        assertEquals("61.5kg", text(R.id.tv_weight_dashboard_pager));
        scale.stepOn(63.5f, 500);
        assertTrue(await(() -> dialog() instanceof WeighTipDialog, 5000));
        Main.click(dialog().findViewById(R.id.bt_ok_text_tip));
        assertEquals(2, saved());
        assertEquals("63.5kg", text(R.id.pager_goal_currentWeight_tv));
        // Once the second reading is saved the average becomes (61.5 + 63.5) / 2 = 62.5.
        assertTrue(await(() -> Math.abs(Daos.getInstance().getUserAvgDatas(Main.UID, true).get(0).weight - 62.5f) < 0.01f, 5000));
        assertTrue(await(() -> server.uploads().size() == 2, 5000));
        // a new target compares with the newest weight
        ((TextView) a.findViewById(R.id.pager_goal_targetWeight_ed)).setText("60");
        Main.click(a.findViewById(R.id.pager_goal_targetWeight_set_tv));
        assertEquals("63.5kg", text(R.id.pager_goal_currentWeight_tv));
        // The suggestion uses the newest weight: 63.5 − 60 = 3.5 kg to lose.
        assertEquals("Lose 3.5kg to achieve this goal", text(R.id.pager_goal_suggtion2_tv));

        // a failed fat measurement
        scale.notify(0, 0x8D, 0x01, 0xA5, 0x01);
        assertTrue(await(() -> a.getString(R.string.mesure_fat_error_tip).equals(Main.toast()), 3000));
    }

    @Test
    public void offlineRecordsWithTheSuspectConfirmation() {
        connect(0f);
        // The last argument flags a record; after sleep() the screen must save the unflagged 70.2
        // at once and hold the flagged 70.4 in a confirmation dialog until OK.
        scale.addOfflineRecord(70.2f, 500, false);
        scale.addOfflineRecord(70.4f, 500, true);
        scale.sleep();
        assertTrue(await(() -> dialog() instanceof OfflineTextTipDialog, 12000));
        assertEquals(1, saved());
        Dialog d = dialog();
        assertEquals(a.getString(R.string.Offline_measurements_awaiting_confirmation), ((TextView) d.findViewById(R.id.tv_tip_text_tip)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_tip2_text_tip)).getText().toString().startsWith("Weight: 70.4kg"));
        Main.click(d.findViewById(R.id.bt_ok_text_tip));
        assertEquals(2, saved());
        assertEquals("70.4kg", text(R.id.tv_weight_dashboard_pager));
        assertEquals(a.getString(R.string.Offline_data_synced), Main.toast());
    }

    @Test
    public void unitFollowsTheScaleAndUnder18ShowsNoComposition() {
        connect(60f);
        // Age 15 is set in both the preferences and the library's ScaleUser, so the next reading
        // is treated as under 18 on either side.
        UserSpUtil.writeInt("AGE", 15);
        ScaleUser.getUser().setAge(15);
        scale.setUnitLb(true);
        scale.stepOn(60.0f, 500);
        // A reading in lb flips the global unit flag and writes false to the IS_KG_MODEL
        // preference.
        assertTrue(await(() -> !Constants.isKgUnit, 5000));
        assertFalse(SpUtil.readBoolean("IS_KG_MODEL", true));
        assertTrue(await(() -> text(R.id.tv_weight_dashboard_pager).endsWith("lb"), 3000));
        // 60 kg is about 132.28 lb, shown as 132.3.
        assertEquals("132.3lb", text(R.id.tv_weight_dashboard_pager));
        assertEquals("--", text(R.id.tv_fat_dashboard_pager));
        assertEquals("--", text(R.id.tv_bmr_dashboard_pager));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.select_age_tip)));
        MyDashBoardView3 lb = a.findViewById(R.id.dbv_dashboard_pager3);
        assertEquals(View.VISIBLE, lb.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.dbv_dashboard_pager).getVisibility());
        // the lb arrow compares with the lb dial: same weight, no arrow
        assertFalse(lb.isDisplayFxjt);
        assertEquals("132.3lb", text(R.id.pager_goal_currentWeight_tv));
        // the goal range is in lb
        ((TextView) a.findViewById(R.id.pager_goal_targetWeight_ed)).setText("331");
        Main.click(a.findViewById(R.id.pager_goal_targetWeight_set_tv));
        // The 10 to 150 kg range in lb is 22 to 331, and 331 is refused at the top just as 150 is
        // in kg.
        assertEquals("Please enter a weight from 22 to 331", Main.toast());
        ((TextView) a.findViewById(R.id.pager_goal_targetWeight_ed)).setText("143.3");
        Main.click(a.findViewById(R.id.pager_goal_targetWeight_set_tv));
        // 143.3 lb is about 65.0 kg and is stored in kg; the tolerance covers the conversion's
        // rounding.
        assertEquals(65f, UserSpUtil.readFloat("TARGET_WEIGHT"), 0.05f);
    }

    @Test
    public void clearAllUsersOnTheScale() {
        connect(60f);
        scale.wake();
        // the session settles (its last queued frame is the history request)
        assertTrue(await(() -> !scale.written(0x9B).isEmpty(), 12000));
        // The clear command is sent only after the wake-up sequence has finished; confirming must
        // write a 0xA1 frame and bring the success toast.
        Main.click(a.findViewById(R.id.set_clearuserinfo_rl));
        Dialog d = dialog();
        assertNotNull(d);
        Main.click(d.findViewById(R.id.bt_ok_text_tip));
        assertTrue(await(() -> a.getString(R.string.clearAllUserInfoSuccess).equals(Main.toast()), 5000));
        assertFalse(scale.written(0xA1).isEmpty());
        // the user is sent again after the scale was cleared
        assertTrue(await(() -> scale.lastUser() != null, 5000));
    }
}
