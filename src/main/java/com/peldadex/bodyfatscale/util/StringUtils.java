/*
 * Looks up a string resource through the application context held by ApplicationHelper.
 */
package com.peldadex.bodyfatscale.util;

import com.peldadex.bodyfatscale.ApplicationHelper;

public class StringUtils {

    public static String getResStr(int resId) {
        return ApplicationHelper.mApplicationContecx.getResources().getString(resId);
    }
}
