package com.peldadex.bodyfatscale.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.peldadex.bodyfatscale.ApplicationHelper;

import java.text.NumberFormat;

public class SpecialText {

    /**
     * Date with year, in the form of the current locale.
     */
    public static String formatDateStampString0(long timestamp) {
        int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(ApplicationHelper.mApplicationContecx, timestamp, flag);
    }

    /**
     * The number written in the digits of the app's locale.
     */
    public static String numberLocle(Context context, int number) {
        return NumberFormat.getInstance(context.getResources().getConfiguration().locale).format(number);
    }
}
