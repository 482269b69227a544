/*
 * Drives three settings screens under Robolectric: the device manager's remove-scale flow, the
 * about screen's version label and the buttons of the test screen. Each test builds its activity
 * with setup(), which runs create, start and resume, after seeding SpUtil where the screen reads
 * it. It then clicks views and checks dialogs, stored keys, result codes and started intents.
 */
package com.peldadex.bodyfatscale.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.activity.AboutActivity;
import com.peldadex.bodyfatscale.ui.activity.AddUserInfoActivity;
import com.peldadex.bodyfatscale.ui.activity.CeshiActivity;
import com.peldadex.bodyfatscale.ui.activity.DeviceManagerActivity;
import com.peldadex.btlibrary.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Device manager, about screen and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDevTest {

    /**
     * Looks the id up under the given root, which is either an activity's decor view or a
     * dialog's, so one helper reads both; the id must belong to a TextView or the cast throws.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void removeScale() {
        // The scale is stored before the activity is built because the screen reads it while being
        // set up; the label is then the scale-name string, a space and the address in parentheses.
        SpUtil.writeString("device_mac", "C8:FD:19:00:00:01");
        SpUtil.writeString("device_name", "Body Fat-B1");
        DeviceManagerActivity a = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        assertEquals(ModifyDevTest.str(R.string.scalename_name) + " (C8:FD:19:00:00:01)",
                text(a.getWindow().getDecorView(), R.id.devicemanager_mac_address_tv));
        // Cancel keeps the scale
        ModifyDevTest.click(a, R.id.modify_done_tv);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(ModifyDevTest.str(R.string.device_management_remove_tip), text(d.getWindow().getDecorView(), R.id.tv_tip_text_tip));
        d.findViewById(R.id.bt_cancel_text_tip).performClick();
        assertFalse(d.isShowing());
        assertEquals("C8:FD:19:00:00:01", SpUtil.readString("device_mac"));
        // OK removes it and reports 55
        ModifyDevTest.click(a, R.id.modify_done_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_text_tip).performClick();
        // Both keys are cleared, not just the address, and the screen sets its result code and
        // finishes so the caller learns of the removal.
        assertNull(SpUtil.readString("device_mac"));
        assertNull(SpUtil.readString("device_name"));
        assertEquals(DeviceManagerActivity.RESULT_CLEAR_SUCCESS, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsVersion() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label string is followed by a space and the version name, here 1.0.
        assertEquals(ModifyDevTest.str(R.string.current_app_version) + " 1.0",
                text(a.getWindow().getDecorView(), R.id.app_version_tv));
    }

    @Test
    public void testScreenButtons() {
        CeshiActivity a = Robolectric.buildActivity(CeshiActivity.class).setup().get();
        a.findViewById(R.id.ceshi_a_bt).performClick();
        assertEquals(AddUserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ceshi_b_bt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(ModifyDevTest.str(R.string.Offline_measurements_awaiting_confirmation), text(d.getWindow().getDecorView(), R.id.tv_tip_text_tip));
        // Only the 66.6kg part of the dialog's second line is checked, not its whole text.
        assertTrue(text(d.getWindow().getDecorView(), R.id.tv_tip2_text_tip).contains("66.6kg"));
        d.findViewById(R.id.bt_ok_text_tip).performClick();
        assertFalse(d.isShowing());
        a.findViewById(R.id.ceshi_c_bt).performClick();
        a.findViewById(R.id.ceshi_d_bt).performClick();
        // Buttons c and d open no dialog to check; the looper is drained so anything they posted
        // runs, and the screen must still be open afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }
}
