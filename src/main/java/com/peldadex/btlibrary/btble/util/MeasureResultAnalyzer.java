/*
 * Builds body-composition results from a scale FatResult and a ScaleUser through one shared
 * instance. Both public methods make an empty result and hand it to the generic fill, which copies
 * the frame's time, weight, fat and resistance, derives BMI from the user's height, and then feeds
 * height, weight, sex, age and resistance into a new CsAlgoBuilderEx and copies its outputs. The
 * offline path also sets the frame's suspected-data flag after fill returns.
 */
package com.peldadex.btlibrary.btble.util;

import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.peldadex.btlibrary.btble.impl.scale.model.FatResult;
import com.peldadex.btlibrary.btble.impl.scale.model.OfflineMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;

import java.util.Calendar;
import java.util.Locale;

/**
 * Turns a scale frame's values and the user profile into a full body-composition result.
 */
public class MeasureResultAnalyzer {

    /**
     * Created once when the class loads; the analyser keeps no fields of its own, so separate
     * calls share no state.
     */
    private static MeasureResultAnalyzer instance = new MeasureResultAnalyzer();

    private MeasureResultAnalyzer() {
    }

    public static MeasureResultAnalyzer getInstance() {
        return instance;
    }

    public ScaleMeasureResult getMeasureResult(FatResult fat, ScaleUser user) {
        return fill(new ScaleMeasureResult(), fat, user);
    }

    public OfflineMeasureResult getOfflineMeasureResult(FatResult fat, ScaleUser user) {
        OfflineMeasureResult result = fill(new OfflineMeasureResult(), fat, user);
        result.setSuspectedData(fat.isSuspectedData());
        return result;
    }

    private <T extends ScaleMeasureResult> T fill(T r, FatResult fat, ScaleUser user) {
        // Locale.US keeps the digits ASCII whatever the device language is, and each field is
        // zero-padded into a yyyy-MM-dd HH:mm:ss layout.
        r.setMeasureTime(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", fat.getYear(), fat.getMonth(),
                fat.getDay(), fat.getHour(), fat.getMinute(), fat.getSecond()));
        Calendar c = Calendar.getInstance();
        // clear() drops the current time, milliseconds included, so the stored value depends only
        // on the frame's fields.
        c.clear();
        // Calendar months start at 0, so a frame month of 3 becomes index 2, which is March.
        c.set(fat.getYear(), fat.getMonth() - 1, fat.getDay(), fat.getHour(), fat.getMinute(), fat.getSecond());
        // The milliseconds are taken in the device's default time zone.
        r.setMeasureTimeLong(c.getTimeInMillis());
        r.setBtId(user.getBtId());
        float weight = fat.getWeight();
        r.setWeight(weight);
        r.setFat(fat.getFat());
        r.setResistance(fat.getResistance());
        r.setWeightUnit(fat.isUnitIsKG() ? "kg" : "lb");
        int height = user.getHeight();
        if (height > 0) {
            // Height is in cm: weight 60.5 and height 168 give 28224 / 10000 = 2.8224, then 60.5 /
            // 2.8224 ≈ 21.44, rounded at tenths to 21.4. A height of 0 or less leaves BMI unset.
            r.setBmi(Math.round(weight / (height * height / 10000f) * 10) / 10f);
        }

        CsAlgoBuilderEx cs = new CsAlgoBuilderEx();
        // The app counts sex 0 as male, the algorithm 1 as male.
        cs.setUserInfo(height, weight, (byte) (user.getSex() == 0 ? 1 : 0), user.getAge(), fat.getResistance());
        cs.setMode(user.getRoleType() == 1 ? 1 : 0);
        r.setWaterRate(cs.getTFR());
        r.setBmr(cs.getBMR());
        r.setVisceralFat(cs.getVFR());
        r.setSkeletalMuscle(cs.getSMM());
        r.setMuscleVolume(cs.getSLM());
        r.setBoneVolume(cs.getMSW());
        // The cast drops the fraction, so 34.8 becomes 34.
        r.setBodyAge((int) cs.getBodyAge());
        // Protein comes in kg; stored as % of weight, one decimal, at most 100.
        r.setProtein(weight > 0 ? Math.min(Math.round(cs.getPM() / weight * 1000) / 10f, 100f) : 0);
        r.setBodyScore(cs.getScore());
        return r;
    }
}
