/*
 * Decodes ICT frames, keyed on the first byte, into interim readings, results with systolic,
 * diastolic and pulse values, clock-sync requests, status replies and error codes. Results and
 * interim values go to the single registered IctResultCallback and errors to the single
 * ErrorCallback. If either callback is null, that event is dropped. Clock-sync requests and result
 * acknowledgements are passed back as IctCommand values over the inherited internal channel, which
 * IctBle sets to IctCommondEditor. preMeasureTime throttles results to at most one per 56 seconds.
 */
package com.peldadex.btlibrary.btble.impl.ict;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleMessageAnalyser;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.impl.ict.callbcak.ErrorCallback;
import com.peldadex.btlibrary.btble.impl.ict.callbcak.IctResultCallback;
import com.peldadex.btlibrary.btble.impl.ict.model.IctCommand;
import com.peldadex.btlibrary.btble.impl.ict.model.IctError;
import com.peldadex.btlibrary.btble.impl.ict.model.IctResult;
import com.peldadex.btlibrary.util.ULog;

public class IctMessageAnalyser extends BleMessageAnalyser {
    private static final String TAG = "IctMessageAnalyser";

    private static IctMessageAnalyser instance = new IctMessageAnalyser();
    private IctResultCallback measureResultCallback;
    private ErrorCallback mErrorCallback;
    private boolean isStarted = false;
    private int curRow = 0;
    private long preMeasureTime;

    private IctMessageAnalyser() {
    }

    public static IctMessageAnalyser getInstance() {
        return instance;
    }

    public void registerMeasureResultCallback(IctResultCallback callback) {
        measureResultCallback = callback;
    }

    public void registerErrorCallback(ErrorCallback callback) {
        mErrorCallback = callback;
    }

    @Override
    protected byte[] decrypt(byte[] data) {
        return data;
    }

    @Override
    protected void analyze(Channel mChannel, byte[] bs) {
        ULog.i(TAG, "-------analyze----before filter----data = " + getArrayString(bs));

        // The first byte, read unsigned, picks the handler: 0x20 carries an interim value, 0x0C a
        // result, and 0xFF a control frame. Any other code is ignored.
        int cmdCode = bs[0] & 0xff;

        switch (cmdCode) {
            case 0x20:
                onMeasuring(bs);
                // A 0x20 frame also goes through the result path, which builds a result only if
                // the frame is longer than 8 bytes and falls outside the 56-second window.
                doMeasureResult(bs);
                break;
            case 0x0C:
                doMeasureResult(bs);
                break;
            case 0xFF:
                doOnFF(bs);
                break;
        }
    }

    /**
     * Logs the whole frame at warning level and does nothing else.
     */
    private void doPracticeHistory(byte[] data) {
        ULog.w(TAG, "-----doPracticeHistory-----data = " + getArrayString(data));
    }

    /**
     * 补零
     */
    private String getFormatNumber(int number){
        String result = String.valueOf(number);
        if(result.length()<2){
            result = "0"+result;
        }
        return result;
    }

    private void doOnFF(byte[] data) {

        // Byte 2, read unsigned, picks the handler: 0x01 goes to onRequestSyncClock, 0x02 to
        // onReturnMessage and 0xFF to doError. Other values are ignored.
        int subCode = data[2] & 0xff;
        switch (subCode) {
            case 0x01:
                ULog.i(TAG, "-----doOnFF--------to do onRequestSyncClock");
                onRequestSyncClock(data);
                break;
            case 0x02:
                ULog.i(TAG, "-----doOnFF-----to do onReturnMessage");
                onReturnMessage(data);
                break;
            case 0xFF:
                ULog.i(TAG, "");
                doError(data);
                break;
        }
    }

    private void onMeasuring(byte[] data) {
        // Byte 1, read unsigned (0–255), is reported as the interim value.
        int value = data[1] & 0xff;
        if (measureResultCallback != null) {
            measureResultCallback.onMeasuring(value);
        }
    }

    private void doMeasureResult(byte[] data) {
        long measureTime = System.currentTimeMillis();
        // preMeasureTime starts at 0, so the first result always passes. Example: after a result
        // at t=100,000 ms, a frame at 150,000 is dropped (50,000 < 56,000), and one at 156,000 is
        // accepted.
        if (measureTime - preMeasureTime >= 56L * 1000) {
            // Needs at least 9 bytes so that index 8 exists. Shorter frames are dropped without
            // moving preMeasureTime.
            if(data.length>8) {
                IctResult result = new IctResult();
                // Systolic comes from byte 2, diastolic from byte 4 and pulse from byte 8, each
                // read unsigned as 0–255.
                int sbp = data[2] & 0xff;
                int dbp = data[4] & 0xff;
                int p = data[8] & 0xff;
                result.setDiastolicPressure(dbp);
                result.setSystolicPressure(sbp);
                result.setPulse(p);
                // The window restarts only when a result is built, so dropped frames do not delay
                // the next accepted one.
                preMeasureTime = measureTime;
                result.setMeasureTime(measureTime);
                result.setMeasureTimeStr(getMeasureTimeStr(measureTime));
                if (measureResultCallback != null) {
                    measureResultCallback.onReceiveResult(result);
                }
                // RECEIVED goes out even when no result callback is registered.
                if (mInternalChannel != null) {
                    mInternalChannel.sendCommnd(IctCommand.RECEIVED);
                }
            }
        }
    }

    private void onRequestSyncClock(byte[] data) {
        // The frame contents are not read; any such frame triggers SYNC_CLOCK.
        if (mInternalChannel != null) {
            mInternalChannel.sendCommnd(IctCommand.SYNC_CLOCK);
        }
    }

    private void doError(byte[] data) {
        // Byte 3 selects the error: 0x01 is sensor, 0x02–0x04 abnormal result, 0x05 cuff, 0x06
        // battery and 0x07 other. Any other value leaves error null, so no callback fires.
        int errorFlag = data[3] & 0xff;
        IctError error = null;
        switch (errorFlag) {
            case 0x01:
                error = IctError.SENSOR_EER;
                break;
            case 0x02:
            case 0x03:
            case 0x04:
                error = IctError.ABNORMAL_RESULT;
                break;
            case 0x05:
                error = IctError.CUFF_LOOSE_OR_LEAKAGE;
                break;
            case 0x06:
                error = IctError.BATTERY_LOW;
                break;
            case 0x07:
                error = IctError.OTHER_ERR;
                break;
        }
        if (mErrorCallback != null && error != null) {
            mErrorCallback.onIctErr(error);
        }
    }

    private void onReturnMessage(byte[] data) {
        // Defaults to 0x04 so that a frame of 3 bytes or fewer takes the silent branch instead of
        // reading index 3. Values 0x01–0x03 are only logged, and any other value is ignored.
        int flag = 0x04;
        if(data.length>3){
            flag = data[3]&0xff;
        }
        switch (flag) {
            case 0x01:
                ULog.i(TAG, "--doError-------setting success!---------");
                break;
            case 0x02:
                ULog.i(TAG, "--doError-------setting failed---------");
                break;
            case 0x03:
                ULog.i(TAG, "--doError-------no history data---------");
                break;
            case 0x04:
                break;
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
