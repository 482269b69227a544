package com.peldadex.bodyfatscale.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.peldadex.bodyfatscale.common.Constants;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Units, dates and labels of the scale data. Weights are stored in kg.
 */
public class ScaleBaseUtils {
    private static final float KG_TO_LB = 2.2046226f;
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    /**
     * The kg value in the unit shown (kg or lb).
     */
    public static float adapterDataFloat(float kg) {
        return Constants.isKgUnit ? kg : kg2lb(kg);
    }

    public static float kg2lb(float kg) {
        return kg * KG_TO_LB;
    }

    public static float lb2kg(float lb) {
        return lb / KG_TO_LB;
    }

    public static String unitDisplay(float value, String unit) {
        return unitDisplay("" + value, unit);
    }

    public static String unitDisplay(String value, String unit) {
        return value + unit;
    }

    /**
     * Like unitDisplay, with the unit first for right-to-left Hebrew ("iw").
     */
    public static String unitDisplay2(String value, String unit) {
        return TextUtils.equals(AppUtils.getLocalStr(), "iw") ? unit + value : value + unit;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null for anything else.
     */
    private static Date parse(String time) {
        if (time == null) return null;
        String pattern = time.trim().length() > 10 ? FULL : DAY;
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Epoch ms of "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; 0 when it does not parse.
     */
    public static long getTime(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * style 0 date, 1 short day label, 2 time of day, 3 date and time; "" when the time does not parse.
     */
    public static String timeFatmat(String time, int style) {
        Date date = parse(time);
        if (date == null) return "";
        String pattern;
        switch (style) {
            case 0:
                pattern = "yyyy/MM/dd";
                break;
            case 1:
                pattern = "MM/dd";
                break;
            case 2:
                pattern = "HH:mm";
                break;
            default:
                pattern = "yyyy/MM/dd HH:mm";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Week key "yyyy-ww" to its label, e.g. "W07".
     */
    public static String intNumFatmat7(String weekKey) {
        return weekKey == null || weekKey.length() < 7 ? "" : "W" + weekKey.substring(5);
    }

    /**
     * Month key "yyyy-MM" to its label, e.g. "2024/03".
     */
    public static String monthFatmat(String monthKey) {
        return monthKey == null ? "" : monthKey.replace('-', '/');
    }

    /**
     * Lower end of the ideal weight in kg (BMI 18.5).
     */
    public static float getIdeaWeightMin(int heightCm) {
        float m = heightCm / 100f;
        return 18.5f * m * m;
    }

    /**
     * Upper end of the ideal weight in kg (BMI 24).
     */
    public static float getIdeaWeightMax(int heightCm) {
        float m = heightCm / 100f;
        return 24f * m * m;
    }

    public static String getStr(int resId) {
        return StringUtils.getResStr(resId);
    }

    /**
     * Fills the two placeholders of the template.
     */
    public static String placeHolder2(String template, String a, String b) {
        return String.format(template, a, b);
    }

    /**
     * Shrinks the labels for languages with longer words than Chinese.
     */
    public static void setTextViewSize1(Activity activity, TextView... views) {
        if ("zh".equals(AppUtils.getLocalStr())) return;
        for (TextView tv : views) {
            if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 0.85f);
        }
    }

    /**
     * Under 18 only weight and BMI are valid: the body-composition values read as 0.
     */
    public static ScaleMeasureResult checkScaleMeasureResult18old(ScaleMeasureResult result) {
        if (result != null && ScaleUser.getUser().getAge() < 18) {
            result.setFat(0);
            result.setBmr(0);
            result.setVisceralFat(0);
            result.setMuscleVolume(0);
            result.setBoneVolume(0);
            result.setProtein(0);
            result.setWaterRate(0);
            result.setSkeletalMuscle(0);
            result.setBodyScore(0);
            result.setBodyAge(0);
        }
        return result;
    }
}
