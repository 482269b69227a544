/*
 * Reads and writes typed values in one private preferences file, fetched from the application
 * context on each call. Missing keys read as 0, 0L or 0f, and strings as null. Writes use apply,
 * so reads in the same process see them at once while the disk write happens in the background.
 */
package com.peldadex.bodyfatscale.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldadex.bodyfatscale.ApplicationHelper;

/**
 * The signed-in user's data, in a preferences file of its own apart from btlibrary's SpUtil.
 */
public class UserSpUtil {
    /**
     * Renaming this file leaves values already stored under the old name unread.
     */
    private static final String FILE_NAME = "user_info";

    private static SharedPreferences sp() {
        return ApplicationHelper.mApplicationContecx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long readLong(String key) {
        return readLong(key, 0L);
    }

    public static long readLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void writeLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String readString(String key) {
        return sp().getString(key, null);
    }

    public static void writeString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int readInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void writeInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static float readFloat(String key) {
        return sp().getFloat(key, 0f);
    }

    public static void writeFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static void removeAll() {
        // Clears every key in this file only; other preferences files are not touched.
        sp().edit().clear().apply();
    }
}
