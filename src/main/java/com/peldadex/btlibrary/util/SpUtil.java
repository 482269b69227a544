/*
 * Reads and writes string, boolean and long settings in one private SharedPreferences file named
 * by FILE_NAME. init must run before any other call, because every accessor reaches the file
 * through sp(), which relies on the stored context. Writes are queued with apply() rather than
 * committed on the spot.
 */
package com.peldadex.btlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device, unit and app settings, in a preferences file of their own apart from the user's.
 */
public class SpUtil {
    private static final String FILE_NAME = "bt_library";
    private static Context context;

    public static void init(Context ctx) {
        // Stores the application context and not the caller's, so the static field does not hold
        // an activity alive.
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(String key) {
        return readString(key, null);
    }

    public static String readString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * A null value removes the key.
     */
    public static void writeString(String key, String value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putString(key, value).apply();
        }
    }

    /**
     * A missing key reads as false.
     */
    public static boolean readBoolean(String key) {
        return readBoolean(key, false);
    }

    public static boolean readBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void writeBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static long readLong(String key) {
        // A missing key reads as 0.
        return sp().getLong(key, 0L);
    }

    public static void writeLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
