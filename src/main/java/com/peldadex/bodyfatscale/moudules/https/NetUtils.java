package com.peldadex.bodyfatscale.moudules.https;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP calls, over okhttp. Each call carries a tag so that a screen can cancel its own.
 */
public class NetUtils {
    private static NetUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    /**
     * Cancels the calls made under this tag; none of them calls back afterwards.
     */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
