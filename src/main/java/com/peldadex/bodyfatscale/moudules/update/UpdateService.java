/*
 * Downloads an update package in a background service, checks its MD5 against the value sent with
 * the request, and opens the system package installer on the result. A caller starts the service
 * with an UpdateVersionBean stored under the DownloadSer extra. onStartCommand builds the download
 * address from the bean's file name and hands it to NetUtils with a callback. The static
 * isDownLoading flag is shared with callers, which read it before offering another download;
 * progress reports set it, and success or error clear it and stop the service. Only files ending
 * in .apk whose digest matches are installed.
 */
package com.peldadex.bodyfatscale.moudules.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.peldadex.bodyfatscale.moudules.https.NetUtils;
import com.peldadex.btlibrary.util.ULog;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateService extends Service {
    public static final String TAG = "UpdateService";
    public static final String DownloadSer = "DownloadPath";
    /**
     * Read by Updater across the process. It turns true only when the first progress report
     * arrives, so between the start of a request and that report it still reads false.
     */
    public static boolean isDownLoading = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a download is reported as running, a new start request is dropped and the current
        // download continues.
        if (!isDownLoading) {

            // A restarted service can receive a null intent, and a missing extra also gives null;
            // in both cases nothing is downloaded.
            final UpdateVersionBean updateVersionBean = intent == null ? null : (UpdateVersionBean) intent.getSerializableExtra(DownloadSer);
            if (updateVersionBean == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            ULog.i(TAG, "----onStartCommand-" + updateVersionBean.toString());
            String downloadPath = "http://updates.example/apk_update/scal_apk/" + updateVersionBean.getFileName();
            NetUtils.getInstance().getFileDownLoad(this, downloadPath, new FileCallback() {


                @Override
                public void onSuccess(File file, Call call, Response response) {
                    // The flag is cleared and the service stopped before verification, so a failed
                    // check still leaves no download marked as running.
                    isDownLoading = false;
                    stopSelf();
                    if (file == null) {
                        return;
                    }
                    if (file.getAbsolutePath().endsWith(".apk")) {
                        String expectedMd5 = updateVersionBean.getVerMD5();
                        String actualMd5 = fileMd5(file);
                        // Install happens only when both digests exist and match. The expected
                        // value is trimmed and compared without case, so an uppercase value with a
                        // trailing space still matches the lowercase output of fileMd5.
                        if (expectedMd5 == null || actualMd5 == null || !actualMd5.equalsIgnoreCase(expectedMd5.trim())) {
                            ULog.i(TAG, "----MD5校验失败---" + file.getAbsolutePath());
                            return;
                        }
                        install(file.getAbsolutePath());
                        ULog.i(TAG, "----下载完成---" + file.getAbsolutePath());
                    }
                }

                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                    isDownLoading = true;
                    ULog.i(TAG, "----下载中---currentSize=" + currentSize + "--totalSize=" + totalSize + "--progress=" + progress + "--networkSpeed=" + networkSpeed);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    isDownLoading = false;
                    stopSelf();
                    ULog.i(TAG, "----下载出错---");
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Returns the lowercase hex MD5 of the file, read in 8 KB blocks; each of the 16 digest bytes
     * becomes two digits, giving 32 characters. Any failure, such as an unreadable file, returns
     * null, which the caller treats as a mismatch.
     */
    private static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Starts the installer from a service context, so the intent needs FLAG_ACTIVITY_NEW_TASK.
     * From Android N a plain file URI can't be handed to another app, so a FileProvider content
     * URI with read permission is used; earlier versions take the file URI directly.
     */
    private void install(String absolutePath) {
        ULog.i(TAG, "开始执行安装: " + absolutePath);
        File apkFile = new File(absolutePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ULog.i(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
            // keep FLAG_ACTIVITY_NEW_TASK: the activity is started from a service
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(UpdateService.this, "com.peldadex.bodyfatscale4.fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            ULog.i(TAG, "正常进行安装");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);

    }


}
