/*
 * Receiver registered with BucMessageAnalyser: each decoded result or error packet calls one of
 * these methods, and stale readings call none.
 */
package com.peldadex.btlibrary.btble.impl.buc.callback;

import com.peldadex.btlibrary.btble.impl.buc.model.CholResult;
import com.peldadex.btlibrary.btble.impl.buc.model.GluResult;
import com.peldadex.btlibrary.btble.impl.buc.model.UaResult;

public interface BucResultCallback {
    void onReceiveGluResult(GluResult result);
    void onReceiveUaResult(UaResult result);
    void onReceiveCholResult(CholResult result);
    void onError(BucError error);
}
