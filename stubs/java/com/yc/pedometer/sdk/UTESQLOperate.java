// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: the band data store
// (kept in memory, keyed by CalendarUtils.getCalendar day keys).
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.SleepTimeInfo;

import java.util.HashMap;
import java.util.Map;

public class UTESQLOperate {
    private static UTESQLOperate instance;
    private final Map<String, SleepTimeInfo> sleep = new HashMap<>();

    public static synchronized UTESQLOperate getInstance(Context context) {
        if (instance == null) instance = new UTESQLOperate();
        return instance;
    }

    synchronized void saveSleepInfo(String day, SleepTimeInfo info) { sleep.put(day, info); }

    public synchronized SleepTimeInfo querySleepInfo(String day) { return sleep.get(day); }
}
