/*
 * Checks the trend chart on MainActivity against three daily averages saved in setUp. Each test
 * opens the screen, switches metric and period by clicking buttons, and reads back the bar labels
 * from the RecyclerView adapter along with the average and change cards. click drains the worker
 * pool and the main looper after each tap, because the chart reloads in the background.
 * Constants.isKgUnit is static state shared with the app: setUp sets it to kg, tearDown resets it,
 * and one test switches it to lb before opening.
 */
package com.peldadex.bodyfatscale.trend;

import static com.peldadex.bodyfatscale.trend.MainScreen.drain;
import static com.peldadex.bodyfatscale.trend.MainScreen.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.moudules.db.beans.HistoryMesureDataAvg;
import com.peldadex.bodyfatscale.ui.activity.HistoryListActivity;
import com.peldadex.bodyfatscale.ui.activity.MainActivity;
import com.peldadex.bodyfatscale.ui.view.HoriLineView;
import com.peldadex.bodyfatscale.ui.view.LineView;
import com.peldadex.bodyfatscale.util.UserSpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrendsTest {
    private Activity main;

    @Before
    public void setUp() {
        Constants.isKgUnit = true;
        UserSpUtil.writeLong("USER_ID", MainScreen.UID);
        // 2018-12-31 is a Monday; with full Monday weeks, 2019-01-02 is still in week 53 of 2018.
        avg("2018-12-31", 70, 20, 30);
        avg("2019-01-02", 72, 22, 31);
        avg("2019-01-08", 74, 24, 32);
    }

    @After
    public void tearDown() {
        MainScreen.close();
        Constants.isKgUnit = false;
    }

    /**
     * Saves one averaged row per day for the test user; the screen groups these rows into weeks or
     * months.
     */
    private static void avg(String day, float weight, float fat, float muscle) {
        HistoryMesureDataAvg a = new HistoryMesureDataAvg();
        a.userID = MainScreen.UID;
        a.measureTime = day;
        a.weight = weight;
        a.fat = fat;
        a.muscleVolume = muscle;
        a.save();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        drain();
    }

    /** "bottom label=top label" of every bar. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<String> bars() throws Exception {
        // Each position is bound into a fresh holder instead of reading on-screen views, so bars
        // scrolled out of view are listed too; topTitle is read by reflection.
        RecyclerView rv = main.findViewById(R.id.trend_hlv);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(h, i);
            LineView line = h.itemView.findViewById(R.id.trendhlv_item_lineview);
            out.add(line.title + "=" + field(line, "topTitle"));
        }
        return out;
    }

    private String card(int id) {
        View cb = main.findViewById(id);
        return ((TextView) cb.findViewById(R.id.combinview1_title1)).getText() + " "
                + ((TextView) cb.findViewById(R.id.combinview1_title2)).getText()
                + ((TextView) cb.findViewById(R.id.combinview1_title3)).getText();
    }

    private String unit() {
        return ((TextView) main.findViewById(R.id.trend_unit_time_tv)).getText().toString();
    }

    @Test
    public void chartPerMetricAndPeriod() throws Exception {
        main = MainScreen.open();
        // Daily view: there is one bar per saved day, and the change card is 74 − 72 = 2.0, the
        // difference between the last two bars.
        assertEquals("[12/31=70.0, 01/02=72.0, 01/08=74.0]", bars().toString());
        assertEquals("Daily average weight 74.0kg", card(R.id.trend_avg_weight_cb1));
        assertEquals("Weight change 2.0kg", card(R.id.trend_change_weight_cb1));
        assertEquals("kg", unit());

        // early January joins the last week of the old year
        click(R.id.trg_week);
        // Weekly view: W53 averages 70 and 72 to 71.0, W01 holds 74.0 alone, and the change is 74
        // − 71 = 3.0.
        assertEquals("[W53=71.0, W01=74.0]", bars().toString());
        assertEquals("Weekly average weight 74.0kg", card(R.id.trend_avg_weight_cb1));
        assertEquals("Weight change 3.0kg", card(R.id.trend_change_weight_cb1));

        click(R.id.gnrg_bodyfat);
        assertEquals("[W53=21.0, W01=24.0]", bars().toString());
        assertEquals("Weekly average body fat 24.0%", card(R.id.trend_avg_weight_cb1));
        assertEquals("%", unit());

        click(R.id.trg_month);
        // Monthly body fat: December holds 20.0 alone, January averages 22 and 24 to 23.0, and the
        // change is 3.0.
        assertEquals("[2018/12=20.0, 2019/01=23.0]", bars().toString());
        assertEquals("Body fat % change 3.0%", card(R.id.trend_change_weight_cb1));

        click(R.id.gnrg_musclemass);
        // January muscle mass averages 31 and 32 to 31.5.
        assertEquals("[2018/12=30.0, 2019/01=31.5]", bars().toString());
        assertEquals("Monthly average muscle mass 31.5kg", card(R.id.trend_avg_weight_cb1));

        // the top-right icon opens the history list
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The queue was emptied just before, so the next started intent must come from this icon.
        main.findViewById(R.id.trends_topright_iv).performClick();
        assertEquals(HistoryListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lbModeConvertsMassesButNotBodyFat() throws Exception {
        Constants.isKgUnit = false;
        main = MainScreen.open();
        // At about 2.2046 lb per kg, the weights 70, 72 and 74 kg show as 154.3, 158.7 and 163.1.
        assertEquals("[12/31=154.3, 01/02=158.7, 01/08=163.1]", bars().toString());
        assertEquals("lb", unit());
        click(R.id.gnrg_bodyfat);
        // Body fat stays in percent in lb mode, so its bars keep the stored values.
        assertEquals("[12/31=20.0, 01/02=22.0, 01/08=24.0]", bars().toString());
        assertEquals("Daily average body fat 24.0%", card(R.id.trend_avg_weight_cb1));
    }

    @Test
    public void targetLineOverWeightBarsOnly() throws Exception {
        // The target is stored before opening so that the first load already draws the line.
        UserSpUtil.writeFloat("TARGET_WEIGHT", 60f);
        main = MainScreen.open();
        HoriLineView line = main.findViewById(R.id.horlineview);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertTrue((Boolean) field(line, "isDisplay"));
        // target / (1.2 x largest average), the same ratio a 60 kg bar gets
        assertEquals(60f / (74f * 1.2f), (Float) field(line, "percentage"), 1e-4);
        assertEquals("60.0", field(line, "displayText"));

        click(R.id.gnrg_bodyfat);
        // The body-fat chart hides the line with INVISIBLE, and switching back to weight must show
        // it again.
        assertEquals(View.INVISIBLE, line.getVisibility());
        click(R.id.gnrg_weight);
        assertEquals(View.VISIBLE, line.getVisibility());

        // no target set: the line is not drawn
        UserSpUtil.writeFloat("TARGET_WEIGHT", 0f);
        ((MainActivity) main).trendPagerUpdateTargetWeight();
        assertFalse((Boolean) field(line, "isDisplay"));
    }

    @Test
    public void scrollingBackToTheOldestBarReloads() throws Exception {
        main = MainScreen.open();
        // This fourth day is saved after the screen has loaded, so it can only appear if scrolling
        // triggers a reload.
        avg("2019-01-09", 76, 25, 33);
        RecyclerView rv = main.findViewById(R.id.trend_hlv);
        rv.scrollToPosition(0);
        drain();
        // setScrollState is private, so it is called by reflection; setting the dragging state
        // before scrollBy and the idle state after it makes the scroll look like a user gesture
        // that ends at the oldest bar.
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
        rv.scrollBy(-10, 0);
        state.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
        drain();
        // Four bars means the three days loaded at first plus 2019-01-09 as its own daily bar.
        assertEquals(4, rv.getAdapter().getItemCount());
    }
}
