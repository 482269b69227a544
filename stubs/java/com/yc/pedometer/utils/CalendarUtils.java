// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: date keys of the band's data.
package com.yc.pedometer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {
    /** "yyyyMMdd" of the day dayOffset days before today. */
    public static String getCalendar(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -dayOffset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }
}
