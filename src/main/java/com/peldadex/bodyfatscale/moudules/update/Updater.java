/*
 * Asks the server for the latest version record, compares its code with the installed version
 * code, and offers a dialog that starts UpdateService. Before the request, checkVersion applies a
 * 2-second repeat guard and an optional launch-time window. The response callback then shows the
 * dialog or, when asked, a toast saying the app is current. Each Updater keeps its dialog in a
 * field, so a new dialog replaces one still open.
 */
package com.peldadex.bodyfatscale.moudules.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.peldadex.bodyfatscale.R;
import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.bodyfatscale.moudules.https.interfaces.HttpResponse;
import com.peldadex.bodyfatscale.ui.view.dialogs.TextTipDialog;
import com.peldadex.bodyfatscale.util.AppUtils;
import com.peldadex.bodyfatscale.util.NumUtils;
import com.peldadex.bodyfatscale.util.StringUtils;
import com.peldadex.bodyfatscale.util.ToastUtil;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.btlibrary.util.ULog;

public class Updater {
    private static final String TAG = "Updater";
    private long lastCheckTime;
    private TextTipDialog dialog;

    public void checkVersion(final Activity activity, final boolean isShowDialogTip, boolean isCompareOpenAppTime) {
        // ignore checks repeated within 2 seconds
        if (System.currentTimeMillis() - lastCheckTime < 2000) {
            // The time is refreshed even on an ignored call. Calls at 0, 1500 and 3000 ms run only
            // the first, because each later call is under 2000 ms from the one before it.
            lastCheckTime = System.currentTimeMillis();
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        if (isCompareOpenAppTime) {
            // With the launch-time comparison on, the check runs only within 5000 ms of the stored
            // OPEN_APP_TIME: 3000 ms after it runs, 6000 ms after it does not.
            long openAppTime = SpUtil.readLong("OPEN_APP_TIME");
            if (System.currentTimeMillis() - openAppTime > 5000) {
                return;
            }
        }

        if (!NetUtils.available() || activity == null) {
            return;
        }

        final int verCode = AppUtils.getVersionCode(activity);
        NetUtils.getInstance().getVersionJosn(activity, new HttpResponse<UpdateVersionBean>() {
            @Override
            public void result(boolean isRequestSuccess, String requestDes, UpdateVersionBean res) {

                if (!isRequestSuccess) {
                    return;
                }
                ULog.i(TAG, "服务器上的json--" + res.toString());
                // The server code arrives as a string and is converted first. Server "12" against
                // installed 11 shows the dialog; an equal code does not.
                if (NumUtils.string2Int(res.getVerCode()) > verCode) {
                    showUpdateDialog(activity, res);
                } else {
                    if (isShowDialogTip) {
                        ToastUtil.show(R.string.Latest);
                    }
                }
            }
        });
    }

    private void showUpdateDialog(final Activity activity, final UpdateVersionBean versionBean) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // No dialog is offered while a download is already reported as running.
        if (versionBean == null || UpdateService.isDownLoading) {
            return;
        }

        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }

        dialog = new TextTipDialog(activity, StringUtils.getResStr(R.string.New_version_is_available_touch_to_update));
        dialog.show();
        dialog.setNativebtVisibility(View.GONE);
        dialog.setListener(new TextTipDialog.ICancelOkBtListener() {

            @Override
            public void cancel(Dialog view) {
                view.cancel();
            }

            @Override
            public void ok(Dialog view) {
                view.cancel();

                if (!NetUtils.available()) {
                    ToastUtil.show(R.string.Network_error);
                } else {
                    Intent updateIntent = new Intent(activity, UpdateService.class);
                    // The bean goes under the key that UpdateService reads in onStartCommand.
                    updateIntent.putExtra(UpdateService.DownloadSer, versionBean);
                    activity.startService(updateIntent);

                }
            }
        });
    }
}
