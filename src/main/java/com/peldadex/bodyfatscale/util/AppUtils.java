package com.peldadex.bodyfatscale.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

public class AppUtils {

    /**
     * Language code of the current locale ("zh", "en", "iw"...), interned so callers may compare with ==.
     * Hebrew is "iw", the code callers test for, also where the host reports "he".
     */
    public static String getLocalStr() {
        String language = Locale.getDefault().getLanguage();
        return "he".equals(language) ? "iw" : language.intern();
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
