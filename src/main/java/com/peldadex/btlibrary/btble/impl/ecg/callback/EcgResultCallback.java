/*
 * Listener contract with three notifications: a finished EcgResult, a boolean touch status and an
 * integer battery power reading.
 */
package com.peldadex.btlibrary.btble.impl.ecg.callback;

import com.peldadex.btlibrary.btble.impl.ecg.model.EcgResult;

public interface EcgResultCallback {
    public void onReceiveResult(EcgResult result);

    public void onReceiveTouchStatus(boolean isTouched);

    public void onReceiveBatteryPower(int battery);
}
