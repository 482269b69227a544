/*
 * Singleton holding one OkHttpClient for all server calls. Each public request method builds a
 * form POST or a GET against baseUrl and enqueues it through newCall, which records the call in
 * pending. The reply is parsed on okhttp's background thread by a Parser, and the result is handed
 * to the main thread through finish. finish drops the call from pending and skips the callback if
 * the call was cancelled, while cancelTag walks pending to cancel calls by tag. Downloads bypass
 * the Parser: they stream to disk and report progress through post.
 */
package com.peldadex.bodyfatscale.moudules.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.peldadex.bodyfatscale.ApplicationHelper;
import com.peldadex.bodyfatscale.moudules.https.interfaces.HttpResponse;
import com.peldadex.bodyfatscale.moudules.https.response.BaseResponse;
import com.peldadex.bodyfatscale.moudules.https.response.OriginalParametersResponse;
import com.peldadex.bodyfatscale.moudules.https.response.getEmailValidateCodeResponse;
import com.peldadex.bodyfatscale.moudules.update.UpdateVersionBean;
import com.peldadex.btlibrary.util.ULog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP calls, over okhttp. Each call carries a tag so that a screen can cancel its own.
 * Results come back on the main thread.
 */
public class NetUtils {
    private static final String TAG = "NetUtils";
    /** System property holding the server's base URL. */
    public static final String BASE_URL_KEY = "bodyfatscale.baseUrl";
    /**
     * Used whenever the system property is unset; it is read again on every request.
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8686";
    /** Host of the update download URLs; served by the same server. */
    private static final String UPDATE_HOST = "updates.example";

    /**
     * Created lazily in the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static NetUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Calls whose last callback has not run yet. */
    private final List<Call> pending = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                if (UPDATE_HOST.equals(request.url().host())) {
                    HttpUrl base = HttpUrl.get(baseUrl());
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    /**
     * Not cached, so changing the property affects the next request, including those the
     * interceptor rewrites.
     */
    public static String baseUrl() {
        return System.getProperty(BASE_URL_KEY, DEFAULT_BASE_URL);
    }

    /**
     * Needs ApplicationHelper.onCreate to have set the static context first. No active network
     * gives null info, which means false.
     */
    public static boolean available() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationHelper.mApplicationContecx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void updateInfo(Object tag, final Map<String, Serializable> p, HttpResponse<OriginalParametersResponse> httpResponse) {
        post(tag, "/api/user/update", p, body -> {
            OriginalParametersResponse res = readBase(body, new OriginalParametersResponse());
            // The reply keeps a reference to the very map that was sent, so the caller can match
            // the reply to its request.
            res.originalParameters = p;
            return res;
        }, httpResponse);
    }

    public void getEmailValidateCodeRequest(Object tag, String email, int type, HttpResponse<getEmailValidateCodeResponse> httpResponse) {
        // type is sent as its decimal text, for example 2 becomes "2".
        FormBody form = new FormBody.Builder().add("email", email).add("type", String.valueOf(type)).build();
        enqueue(tag, new Request.Builder().url(baseUrl() + "/api/email/code").post(form),
                body -> readBase(body, new getEmailValidateCodeResponse()), httpResponse);
    }

    public void uploadData(Object tag, final Map<String, Serializable> p, HttpResponse<OriginalParametersResponse> httpResponse) {
        post(tag, "/api/data/upload", p, body -> {
            OriginalParametersResponse res = readBase(body, new OriginalParametersResponse());
            res.originalParameters = p;
            return res;
        }, httpResponse);
    }

    /**
     * verCode, fileName and verMD5 are required; a missing one throws in the parser, and enqueue
     * turns that into a failed result carrying the exception text. verName and verTime fall back
     * to "".
     */
    public void getVersionJosn(Object tag, HttpResponse<UpdateVersionBean> httpResponse) {
        enqueue(tag, new Request.Builder().url(baseUrl() + "/apk_update/scal_apk/version.json"), body -> {
            JSONObject o = new JSONObject(body);
            UpdateVersionBean bean = new UpdateVersionBean();
            bean.setVerCode(o.getString("verCode"));
            bean.setVerName(o.optString("verName"));
            bean.setVerTime(o.optString("verTime"));
            bean.setFileName(o.getString("fileName"));
            bean.setVerMD5(o.getString("verMD5"));
            return bean;
        }, httpResponse);
    }

    /**
     * Downloads url into the app's files/download folder (covered by the FileProvider paths),
     * named after the URL's last segment.
     */
    public void getFileDownLoad(Object tag, String url, final FileCallback callback) {
        // Enqueued through newCall, so the download is in pending and can be cancelled by tag like
        // any other call.
        newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                finish(call, () -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                ResponseBody body = response.body();
                // A non-2xx code or a missing body closes the response and reports an IOException
                // such as "HTTP 404".
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    finish(call, () -> callback.onError(call, response, new IOException("HTTP " + response.code())));
                    return;
                }
                List<String> segments = response.request().url().pathSegments();
                File dir = new File(ApplicationHelper.mApplicationContecx.getFilesDir(), "download");
                // The file takes the URL's last path segment, so ".../scal_apk/app.apk" is written
                // to files/download/app.apk, replacing any earlier file of that name.
                final File file = new File(dir, segments.get(segments.size() - 1));
                // contentLength is -1 when the server sends no length; the progress fraction then
                // stays 0.
                final long total = body.contentLength();
                long start = System.currentTimeMillis();
                long current = 0;
                // mkdirs returns false when the folder already exists, which is fine, so its
                // result is not checked.
                dir.mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        final long size = current;
                        // Bytes per second since the start, for example 16384 bytes after 8 ms
                        // gives 16384*1000/8 = 2048000. The max with 1 avoids dividing by zero in
                        // the first millisecond.
                        final long speed = size * 1000 / Math.max(1, System.currentTimeMillis() - start);
                        // Progress uses post rather than finish, so the call stays in pending and
                        // a cancel also stops later progress updates.
                        post(call, () -> callback.downloadProgress(size, total, total > 0 ? (float) size / total : 0, speed));
                    }
                } catch (final IOException e) {
                    finish(call, () -> callback.onError(call, response, e));
                    return;
                }
                finish(call, () -> callback.onSuccess(file, call, response));
            }
        });
    }

    /**
     * Cancels the calls made under this tag, also those whose reply waits for the main thread;
     * none of them calls back afterwards.
     */
    public void cancelTag(Object tag) {
        // Because finish removes a call only inside its main-thread runnable, a call whose reply
        // is already queued is still found here. Its isCanceled check then skips the callback. tag
        // must not be null.
        synchronized (pending) {
            for (Call call : pending) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Any exception thrown here becomes a failed result whose description is the exception text.
     */
    private interface Parser<T> {
        T parse(String body) throws Exception;
    }

    /**
     * resultCode is required and getInt throws if it is absent; resultMessage falls back to "". A
     * nonzero resultCode still counts as a successful request, so callers must check it
     * themselves.
     */
    private static <T extends BaseResponse> T readBase(String body, T res) throws Exception {
        JSONObject o = new JSONObject(body);
        res.resultCode = o.getInt("resultCode");
        res.resultMessage = o.optString("resultMessage");
        return res;
    }

    /**
     * Every value becomes text through String.valueOf, so 176 is sent as "176" and a null value as
     * "null".
     */
    private <T> void post(Object tag, String path, Map<String, Serializable> p, Parser<T> parser, HttpResponse<T> httpResponse) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Serializable> e : p.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        enqueue(tag, new Request.Builder().url(baseUrl() + path).post(form.build()), parser, httpResponse);
    }

    private <T> void enqueue(Object tag, Request.Builder builder, final Parser<T> parser, final HttpResponse<T> httpResponse) {
        // The tag set on the request is what cancelTag compares against.
        newCall(builder.tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // okhttp also reports a cancelled call here; finish then sees isCanceled and does
                // not call back.
                finish(call, () -> {
                    ULog.i(TAG, "request failed: " + call.request().url() + " " + e);
                    httpResponse.result(false, e.toString(), null);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T res = null;
                String des;
                try (Response r = response) {
                    // The whole body is read into memory before the response is closed by
                    // try-with-resources.
                    String body = r.body() == null ? "" : r.body().string();
                    // Carries the HTTP code and raw body, so on a non-2xx reply the caller still
                    // sees what the server said.
                    des = r.code() + " " + body;
                    if (r.isSuccessful()) {
                        res = parser.parse(body);
                    }
                } catch (Exception e) {
                    // Either reading or parsing failed, so res stays null, the result is reported
                    // as failed, and the description is the exception.
                    des = e.toString();
                }
                final T result = res;
                final String requestDes = des;
                finish(call, () -> httpResponse.result(result != null, requestDes, result));
            }
        });
    }

    private Call newCall(Request request) {
        Call call = client.newCall(request);
        synchronized (pending) {
            // Registered before enqueue so that cancelTag can reach the call from the moment it
            // exists.
            pending.add(call);
        }
        return call;
    }

    /** Runs r on the main thread unless the call was cancelled meanwhile. */
    private void post(final Call call, final Runnable r) {
        mainHandler.post(() -> {
            if (!call.isCanceled()) {
                r.run();
            }
        });
    }

    /** Like post, for the call's last callback. */
    private void finish(final Call call, final Runnable r) {
        mainHandler.post(() -> {
            synchronized (pending) {
                // Removal happens here rather than in the okhttp callback, so that cancelTag can
                // still reach a reply waiting on the main thread.
                pending.remove(call);
            }
            if (!call.isCanceled()) {
                r.run();
            }
        });
    }
}
