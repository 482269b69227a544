package com.peldadex.bodyfatscale.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that hands its messages to a callback. Without a looper it binds to the main looper,
 * so it may be created on a worker thread.
 */
public class BaseHandle extends Handler {
    private IHandleMsgCallBack msgCallBack;

    public BaseHandle() {
        super(Looper.getMainLooper());
    }

    public BaseHandle(Looper looper) {
        super(looper);
    }

    public BaseHandle(Context context) {
        super(context.getMainLooper());
    }

    public void setMsgCallBack(IHandleMsgCallBack msgCallBack) {
        this.msgCallBack = msgCallBack;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msgCallBack != null) {
            msgCallBack.handleMsg(msg);
        }
    }

    public interface IHandleMsgCallBack {
        void handleMsg(Message msg);
    }
}
