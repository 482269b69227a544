// Stand-in for OkGo's FileCallback (library not available): the callback NetUtils.getFileDownLoad
// drives over okhttp; all methods are called on the main thread.
package com.lzy.okgo.callback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallback {

    /** The whole body is saved in file. */
    public abstract void onSuccess(File file, Call call, Response response);

    /** progress is currentSize / totalSize (0 when the size is unknown); networkSpeed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** response is null when no reply came. */
    public void onError(Call call, Response response, Exception e) {
    }
}
