/*
 * Changes an activity window's status bar: one method draws content under a black bar of a chosen
 * alpha, the other switches the icon colour through the light-status-bar flag. Each returns
 * without change below the API level its calls need, Lollipop for the first and M for the second.
 */
package com.peldadex.bodyfatscale.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Lays the content under a status bar of the given alpha (0 = fully transparent).
     */
    public static void setTranslucent(Activity activity, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // While the translucent flag is set the window ignores setStatusBarColor, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // OR-ing into the current flags keeps any system UI flags already set, and
        // LAYOUT_FULLSCREEN lets content extend under the bar.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Alpha 128 gives a half-transparent black bar.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * Dark status bar icons for a light background, or light icons when dark is false.
     */
    public static void setDarkStatusIcon(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing only this bit leaves every other visibility flag as it was.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
