/*
 * Shows short toasts on the application context, from text or a string resource. showGravity also
 * places the toast at the given gravity with zero x and y offsets.
 */
package com.peldadex.bodyfatscale.util;

import android.widget.Toast;

import com.peldadex.bodyfatscale.ApplicationHelper;

public class ToastUtil {

    public static void show(int resId) {
        show(StringUtils.getResStr(resId));
    }

    public static void show(String text) {
        Toast.makeText(ApplicationHelper.mApplicationContecx, text, Toast.LENGTH_SHORT).show();
    }

    public static void showGravity(int resId, int gravity) {
        Toast toast = Toast.makeText(ApplicationHelper.mApplicationContecx, resId, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
