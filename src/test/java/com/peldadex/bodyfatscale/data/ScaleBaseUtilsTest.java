/*
 * Checks the static helpers of ScaleBaseUtils: parsing the two date-string forms, display formats,
 * kg and lb conversion driven by Constants.isKgUnit, the ideal-weight range, and clearing body
 * values for users under 18. Two of these depend on shared static state, the unit flag and the age
 * of the ScaleUser singleton, which tearDown resets after each test.
 */
package com.peldadex.bodyfatscale.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.bodyfatscale.util.ScaleBaseUtils;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The unit, date and under-18 rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleBaseUtilsTest {

    @After
    public void tearDown() {
        // Both values are process-wide, so a test that changes them would otherwise affect the
        // tests that run after it.
        Constants.isKgUnit = false;
        ScaleUser.getUser().setAge(0);
    }

    @Test
    public void readsBothDateForms() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ScaleBaseUtils.getTime("2024-03-05 14:07:09"));
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(9, c.get(Calendar.SECOND));
        long day = ScaleBaseUtils.getTime("2024-03-05");
        // A date without a time parses to midnight of that day. 14 h 7 min 9 s is 50,400,000 +
        // 420,000 + 9,000 = 50,829,000 ms later.
        assertEquals(14 * 3600_000L + 7 * 60_000L + 9000L, ScaleBaseUtils.getTime("2024-03-05 14:07:09") - day);
        // An unparseable string returns 0 instead of throwing.
        assertEquals(0, ScaleBaseUtils.getTime("not a date"));

        // The second argument picks the form: 2 gives hour and minute, 1 gives month/day, and 3
        // gives the full date with slashes and the time.
        assertEquals("14:07", ScaleBaseUtils.timeFatmat("2024-03-05 14:07:09", 2));
        assertEquals("03/05", ScaleBaseUtils.timeFatmat("2024-03-05", 1));
        assertEquals("2024/03/05 14:07", ScaleBaseUtils.timeFatmat("2024-03-05 14:07:09", 3));
        assertEquals("W07", ScaleBaseUtils.intNumFatmat7("2024-07"));
        assertEquals("2024/03", ScaleBaseUtils.monthFatmat("2024-03"));
    }

    @Test
    public void convertsKgAndLbBothWays() {
        // 100 kg gives 220.46 lb, and converting back gives 100 within 0.001.
        assertEquals(220.46f, ScaleBaseUtils.kg2lb(100f), 0.01f);
        assertEquals(100f, ScaleBaseUtils.lb2kg(ScaleBaseUtils.kg2lb(100f)), 0.001f);
        Constants.isKgUnit = true;
        // With kg selected the value passes through unchanged. With lb, 70 kg is shown as 154.32.
        assertEquals(70f, ScaleBaseUtils.adapterDataFloat(70f), 0f);
        Constants.isKgUnit = false;
        assertEquals(154.32f, ScaleBaseUtils.adapterDataFloat(70f), 0.01f);
        // Ideal range for 170 cm: BMI 18.5 to 24.
        assertEquals(53.47f, ScaleBaseUtils.getIdeaWeightMin(170), 0.01f);
        assertEquals(69.36f, ScaleBaseUtils.getIdeaWeightMax(170), 0.01f);
    }

    private ScaleMeasureResult result() {
        // Every body value is non-zero, so zeroing can be seen in the result.
        ScaleMeasureResult r = new ScaleMeasureResult();
        r.setWeight(50f);
        r.setBmi(19f);
        r.setFat(22f);
        r.setBmr(1300f);
        r.setMuscleVolume(35f);
        r.setWaterRate(55f);
        r.setBodyScore(80f);
        r.setBodyAge(17f);
        r.setMeasureTime("2024-03-05 14:07:09");
        return r;
    }

    @Test
    public void underEighteenKeepsOnlyWeightAndBmi() {
        ScaleUser.getUser().setAge(16);
        // For age 16 the six body values sum to 0, while weight, BMI and time survive.
        ScaleMeasureResult r = ScaleBaseUtils.checkScaleMeasureResult18old(result());
        assertEquals(50f, r.getWeight(), 0f);
        assertEquals(19f, r.getBmi(), 0f);
        assertEquals("2024-03-05 14:07:09", r.getMeasureTime());
        assertEquals(0f, r.getFat() + r.getBmr() + r.getMuscleVolume() + r.getWaterRate() + r.getBodyScore() + r.getBodyAge(), 0f);

        ScaleUser.getUser().setAge(18);
        ScaleMeasureResult adult = result();
        // From 18 the very same object comes back, with its values intact.
        assertSame(adult, ScaleBaseUtils.checkScaleMeasureResult18old(adult));
        assertEquals(22f, adult.getFat(), 0f);
        assertEquals(80f, adult.getBodyScore(), 0f);
    }
}
