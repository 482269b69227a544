// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: band firmware-update helper.
// It only keeps what it is given; no update server exists.
package com.yc.pedometer.update;

import android.content.Context;
import android.os.Handler;

import com.yc.pedometer.sdk.OnServerCallbackListener;

public class Updates {
    private static Updates instance;
    private Handler handler;
    private OnServerCallbackListener listener;

    public static synchronized Updates getInstance(Context context) {
        if (instance == null) instance = new Updates();
        return instance;
    }

    public void setHandler(Handler handler) { this.handler = handler; }
    public void registerBroadcastReceiver() { }
    public void setOnServerCallbackListener(OnServerCallbackListener l) { this.listener = l; }

    public void clearUpdateSetting() {
        handler = null;
        listener = null;
    }
}
