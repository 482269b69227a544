/*
 * Declares the listener a scale client implements to receive live and stored measurement results,
 * the end of a history download, fat-measurement error codes, overload, device time in seconds and
 * user-info confirmation.
 */
package com.peldadex.btlibrary.btble.impl.scale.callback;

import com.peldadex.btlibrary.btble.impl.scale.model.OfflineMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;

public interface IMeasureResultCallback
{
    void onReceiveMeasureResult(ScaleMeasureResult result) ;
    void onFatMeasureError(int error);
    void onWeightOverLoad();
    void onReceiveTime(long seconds);
    void onReceiveHistoryRecord(OfflineMeasureResult result);
    void onHistoryDownloadDone();
    void updateUserInfoSuccess();
}
