/*
 * Receives IChoiceMessageAnalyser output: onMeasuring with the oxygen byte while the pulse reads
 * zero, and onReceiveResult once the pulse is non-zero.
 */
package com.peldadex.btlibrary.btble.impl.ichoice.callback;

import com.peldadex.btlibrary.btble.impl.ichoice.model.IChoiceResult;

public interface IChoiceResultCallback {
    public void onMeasuring(int bloodOxygen);

    public void onReceiveResult(IChoiceResult result);
}
