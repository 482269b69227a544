/*
 * Drives the history list and the reading detail screen. reading saves rows straight through the
 * bean, and USER_ID in UserSpUtil picks whose rows the list shows. A click on a row starts the
 * detail screen, and that intent is then used to build the detail screen once in kg and once in
 * lb. The unit flag is static and is reset after each test.
 */
package com.peldadex.bodyfatscale.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.adapter.HostoryListAdapter;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureData;
import com.peldadex.bodyfatscale.ui.activity.HistoryItemDetailActivity;
import com.peldadex.bodyfatscale.ui.activity.HistoryListActivity;
import com.peldadex.bodyfatscale.util.UserSpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** History list (newest first) and one reading's detail in kg and lb. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDevTest {

    /**
     * Each reading gets fixed body values, so only the time and weight vary between rows.
     */
    private static HistoryMesureData reading(long uid, String time, float weight) {
        HistoryMesureData d = new HistoryMesureData();
        d.userID = uid;
        d.measureTime = time;
        d.weight = weight;
        d.fat = 22.3f;
        d.bmi = 23.1f;
        d.bmr = 1500.6f;
        d.visceralFat = 8f;
        d.muscleVolume = 50.2f;
        d.boneVolume = 2.9f;
        d.skeletalMuscle = 30.4f;
        d.protein = 17.5f;
        d.waterRate = 55.1f;
        d.save();
        return d;
    }

    private static String text(HistoryItemDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        Constants.isKgUnit = false;
    }

    @Test
    public void listNewestFirstAndDetail() {
        // The list shows only rows of the stored USER_ID, which is why the 10000000002 reading is
        // not counted.
        UserSpUtil.writeLong("USER_ID", 10000000001L);
        reading(10000000001L, "2024-05-06 07:08:09", 70.5f);
        reading(10000000001L, "2024-05-07 08:00:00", 71f);
        reading(10000000002L, "2024-05-08 08:00:00", 90f);
        HistoryListActivity list = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.history_lv);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so it is unwrapped to reach
        // the app's adapter and its data.
        HostoryListAdapter adapter = (HostoryListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("2024-05-07 08:00:00", adapter.getData().get(0).measureTime);
        assertEquals("2024-05-06 07:08:09", adapter.getData().get(1).measureTime);
        // With data present, the empty-history layout is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.no_history_ly).getVisibility());

        // The click's started intent is kept and reused for both detail screens below.
        shadowOf(lv).performItemClick(1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HistoryItemDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The unit flag is read when the detail screen is built, so it is set before each build.
        Constants.isKgUnit = true;
        HistoryItemDetailActivity kg = Robolectric.buildActivity(HistoryItemDetailActivity.class, detail).setup().get();
        assertEquals("70.5kg", text(kg, R.id.hostory_weight_tv));
        assertEquals("2.9kg", text(kg, R.id.hostory_bonemincontent_tv));
        assertEquals("30.4kg", text(kg, R.id.hostory_skeletal_tv));
        // A BMR of 1500.6 is shown as 1500 kcal/d. Spaces are stripped, so the check does not
        // depend on spacing in the format.
        assertEquals("1500kcal/d", text(kg, R.id.hostory_bmr_tv).replace(" ", ""));

        Constants.isKgUnit = false;
        HistoryItemDetailActivity lb = Robolectric.buildActivity(HistoryItemDetailActivity.class, detail).setup().get();
        // 70.5 kg is about 155.43 lb, shown as 155.4. For the skeletal value, 67.0 and 67.2 are
        // both accepted. The regex allows an optional space before "lb".
        assertTrue(text(lb, R.id.hostory_weight_tv), text(lb, R.id.hostory_weight_tv).matches("155\\.4 ?lb"));
        assertTrue(text(lb, R.id.hostory_skeletal_tv), text(lb, R.id.hostory_skeletal_tv).matches("67\\.[02] ?lb"));
    }

    @Test
    public void emptyHistoryAndMissingReading() {
        // A user id with no readings gives an empty list, and the empty layout turns VISIBLE.
        UserSpUtil.writeLong("USER_ID", 10000000003L);
        HistoryListActivity list = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_history_ly).getVisibility());
        // A detail screen started without the list's extras finishes right away.
        assertTrue(Robolectric.buildActivity(HistoryItemDetailActivity.class).setup().get().isFinishing());
    }
}
