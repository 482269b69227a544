/*
 * Follows scale pairing through three screens. The hint screen enables Next only while the
 * Bluetooth adapter reports on. The bind screen lists scales found by scanning, using FakeScale to
 * advertise. The success screen stores the chosen address and name in SpUtil. A scan that finds
 * nothing switches the bind screen to a failure page whose button restarts the search. The bind
 * activity is kept in a field so the BLE library can be released after each test.
 */
package com.peldadex.bodyfatscale.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.ui.activity.BindDeviceActivity;
import com.peldadex.bodyfatscale.ui.activity.BindDeviceHintActivity;
import com.peldadex.bodyfatscale.ui.activity.BindDeviceSuccessActivity;
import com.peldadex.btlibrary.btble.impl.BtBleManager;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.devices.FakeBleDevice;
import com.peldadex.devices.FakeScale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Pairing a scale: hint, scan list, pick, search failed and again, success. */
@RunWith(RobolectricTestRunner.class)
public class PairScaleDevTest {
    /**
     * Address the fake scale advertises, expected in the list row, the intent extra and SpUtil.
     */
    private static final String MAC = "C0:11:22:33:44:55";
    private BindDeviceActivity bind;

    /** The library's singletons outlive a test; release them as MainActivity does on destroy. */
    @After
    public void releaseBle() {
        // Only tests that built a bind screen have something to release; the hint test leaves bind
        // null.
        if (bind != null) BtBleManager.getInstance(bind).releaseOnActivityDestroy();
    }

    private static void adapterState(int state) {
        // The state change is broadcast the way the system would send it, and the looper is idled
        // so receivers react before the next assertion.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(BindDeviceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hintFollowsBluetoothState() {
        // Next starts disabled. Of the states sent below, only STATE_ON enables it.
        BindDeviceHintActivity hint = Robolectric.buildActivity(BindDeviceHintActivity.class).setup().get();
        View next = hint.findViewById(R.id.btn_next_bind);
        assertFalse(next.isEnabled());
        adapterState(BluetoothAdapter.STATE_TURNING_ON);
        assertFalse(next.isEnabled());
        adapterState(BluetoothAdapter.STATE_ON);
        assertTrue(next.isEnabled());
        adapterState(BluetoothAdapter.STATE_TURNING_OFF);
        assertFalse(next.isEnabled());
        adapterState(BluetoothAdapter.STATE_ON);
        ModifyDevTest.click(hint, R.id.btn_next_bind);
        assertEquals(BindDeviceActivity.class.getName(), shadowOf(hint).getNextStartedActivity().getComponent().getClassName());
        // The hint screen starts the bind screen and finishes itself.
        assertTrue(hint.isFinishing());
    }

    @Test
    public void pairScale() {
        // Bluetooth is switched on before the bind screen is built.
        FakeBleDevice.enableBluetooth();
        FakeScale scale = new FakeScale(MAC);
        bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        // The scan result only reaches the list after the main looper is idled.
        assertTrue(scale.advertise());
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = bind.findViewById(R.id.pager_search_pair_lv);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // The row shows the app's scale-name string as its title, with the advertised address
        // under it.
        assertEquals(ModifyDevTest.str(R.string.scalename_name), ((TextView) row.findViewById(R.id.item_searchblue_title)).getText().toString());
        assertEquals(MAC, ((TextView) row.findViewById(R.id.item_searchblue_address)).getText().toString());
        // Next stays disabled until a row is picked.
        assertFalse(bind.findViewById(R.id.btn_next_bind).isEnabled());

        shadowOf(lv).performItemClick(0);
        assertTrue(bind.findViewById(R.id.btn_next_bind).isEnabled());
        // Picking a row enables Next and shows that row's mark image.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_searchblue_iv).getVisibility());
        ModifyDevTest.click(bind, R.id.btn_next_bind);
        Intent success = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindDeviceSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The chosen address travels to the success screen as the "address" extra.
        assertEquals(MAC, success.getStringExtra("address"));

        BindDeviceSuccessActivity done = Robolectric.buildActivity(BindDeviceSuccessActivity.class, success).setup().get();
        assertEquals(MAC, ((TextView) done.findViewById(R.id.tv_ble_address_bound)).getText().toString());
        // Done on the success screen stores the address and the name "Body Fat-B1", shows the
        // Paired toast, and finishes both this screen and the bind screen.
        ModifyDevTest.click(done, R.id.btn_next_bind);
        assertEquals(MAC, SpUtil.readString("device_mac"));
        assertEquals("Body Fat-B1", SpUtil.readString("device_name"));
        assertEquals(ModifyDevTest.str(R.string.Paired), ShadowToast.getTextOfLatestToast());
        assertTrue(done.isFinishing());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void searchFailedThenAgain() {
        FakeBleDevice.enableBluetooth();
        bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        // With no advertiser, 13 seconds of looper time pass and the bind screen switches to its
        // failure page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(ModifyDevTest.str(R.string.Search_failed), text(bind, R.id.bindActivity_title_tv));
        assertEquals(ModifyDevTest.str(R.string.Search_again), text(bind, R.id.btn_next_bind));
        assertTrue(bind.findViewById(R.id.btn_next_bind).isEnabled());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.pager_search_pairfailure_root_ll).getVisibility());
        assertEquals(View.INVISIBLE, bind.findViewById(R.id.pager_search_pair_root_ll).getVisibility());

        // Search again clears the title, relabels the button Next, disables it and shows the list
        // page again.
        ModifyDevTest.click(bind, R.id.btn_next_bind);
        assertEquals("", text(bind, R.id.bindActivity_title_tv));
        assertEquals(ModifyDevTest.str(R.string.next), text(bind, R.id.btn_next_bind));
        assertFalse(bind.findViewById(R.id.btn_next_bind).isEnabled());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.pager_search_pair_root_ll).getVisibility());
        // A scale advertising after the restart lands in the list, so scanning really restarted.
        assertTrue(new FakeScale(MAC).advertise());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) bind.findViewById(R.id.pager_search_pair_lv)).getAdapter().getCount());
    }
}
