/*
 * Decodes notification frames from a body-composition scale and passes each one to the registered
 * callbacks. One eagerly created instance holds a single connect, measure-result, unit-change and
 * firmware-upgrade listener, and each register method replaces the previous listener. analyze
 * checks the frame header and length, then dispatches on the command byte at index 2. Each handler
 * reads fixed byte offsets, may answer through the inherited channel, and notifies its listener
 * only when one is set. Measurement frames go through getFatResult, which builds a FatResult and
 * drops a repeat of the previous timestamp. A wake frame clears that memory, and live and history
 * results each keep their own last-time check as well.
 */
package com.peldadex.btlibrary.btble.impl.scale;

import android.text.TextUtils;

import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleMessageAnalyser;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.ble.model.BtAck;
import com.peldadex.btlibrary.btble.impl.scale.callback.IMeasureResultCallback;
import com.peldadex.btlibrary.btble.impl.scale.callback.WeightUnitChangedCallback;
import com.peldadex.btlibrary.btble.impl.scale.common.ScaleAck;
import com.peldadex.btlibrary.btble.impl.scale.model.FatResult;
import com.peldadex.btlibrary.btble.impl.scale.model.OfflineMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.Scale;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleCommand;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.btble.impl.scale.model.WeightUnit;
import com.peldadex.btlibrary.btble.impl.scale.upgrade.IFirmwareUpgradeCallback;
import com.peldadex.btlibrary.btble.util.MeasureResultAnalyzer;
import com.peldadex.btlibrary.util.ULog;

import java.util.Calendar;
import java.util.HashSet;

public class ScaleMessageAnalyser extends BleMessageAnalyser {
    private static final String TAG = "ScaleMessageAnalyser";

    /**
     * Eager singleton, so the callbacks and duplicate-tracking state below are shared by every
     * caller of getInstance.
     */
    private static ScaleMessageAnalyser instance = new ScaleMessageAnalyser();

    private ConnectCallback mConnectCallback;
    private IMeasureResultCallback measureResultCallback;
    private WeightUnitChangedCallback unitChangedCallback;
    private IFirmwareUpgradeCallback firmwareUpgradeCallback;

    /**
     * Measure time of the last history record forwarded. It is kept apart from the live-result
     * time so that each stream compares only against its own previous record.
     */
    private String lastReceiveHistoryMeasureResultTime;
    private String lastReceiveMesureDataTime;

    /**
     * Wall-clock milliseconds of the last wake forwarded to the connect callback, used for a 2000
     * ms debounce. It starts at 0, so the first wake passes whenever a callback is registered.
     */
    private long preScaleWakedTime;


    /**
     * Cleared before every add in getFatResult, so it never holds more than one key; onScaleWake
     * also empties it.
     */
    private HashSet<String> recordSet = new HashSet<>();  //记录上一次的日期时间，如果新收到的数据时间是一样的则抛弃


    private ScaleMessageAnalyser() {
    }

    public static ScaleMessageAnalyser getInstance() {
        return instance;
    }

    /**
     * Only one listener is kept per kind; passing null silences it, because every notification is
     * guarded by a null check.
     */
    public void registerConnectCallback(ConnectCallback connectCallback) {
        mConnectCallback = connectCallback;
    }

    public void registerMeasureResultCallback(IMeasureResultCallback measureResultCallback) {
        this.measureResultCallback = measureResultCallback;
    }

    public void registerWeightUnitChangedCallback(WeightUnitChangedCallback unitChangedCallback) {
        this.unitChangedCallback = unitChangedCallback;
    }

    public void registerFirmwareUpgradeCallback(IFirmwareUpgradeCallback callback) {
        this.firmwareUpgradeCallback = callback;
    }

    /**
     * 解密
     */
    @Override
    protected byte[] decrypt(byte[] srcChars) {
        // Returns the same array unchanged, so frames are parsed as received.
        return srcChars;
    }

    /**
     * 解析数据
     */
    @Override
    protected void analyze(Channel channel, byte[] bytes) {
        // bytes[1] is the payload length, and the whole frame adds a header, a length byte and a
        // command byte. For example, bytes[1] = 16 requires exactly 19 bytes. A matching length
        // also guarantees that index 2 exists.
        if (bytes.length < 2 || bytes[0] != dataHeaderReceive || bytes.length != (bytes[1] & 0xff) + 3) {
            return;
        }

        ULog.i(TAG, "-------analyze--------data = " + getArrayString(bytes));
        int code = bytes[2] & 0xff;

        ULog.i(TAG, "-------handlerData--------cmdCode = " + Integer.toHexString(code));
        // Codes not listed here are ignored silently; 0xB1 and 0xA6 are only logged.
        switch (code) {
            case 0x90:  //receive wake
                onScaleWake(bytes);
                break;
            case 0x91:  //receive sleep
                onScaleSleep(bytes);
                break;
            case 0x92:  //scale unit changed
                ULog.i(TAG, "receive scale change unit.");
                onScaleUnitChanged(bytes);
                break;
            case 0xB0:  //user info setting response
                onUserInfoSettingSucceeded();
                break;

            case 0xA9:  //history download done
                ULog.i(TAG, "scale history uploaded done.");
                onHistoryDownloadDone(bytes);
                break;

            case 0xB6:  //auth result
                this.onAuthReult(bytes);
                break;
            case 0xB1:
                ULog.i(TAG, "scale response no before connect data.");
                break;
            case 0xA4:  //low power
                ULog.i(TAG, "receive device low power message.");
                onScaleLowPower(bytes);
                break;
            case 0xA5:  //fat measure error
                ULog.i(TAG, "receive fat measure error message.");

                // The error code is passed as an unsigned value from index 3, and only when the
                // frame carries that byte.
                if (null != measureResultCallback && bytes.length > 3) {
                    measureResultCallback.onFatMeasureError(bytes[3] & 0xff);
                }

                break;
            case 0xA6:  //set clock response
                ULog.i(TAG, "receive set clock ack.");
                break;
            case 0xA7:  //OTA upgrade ready
                ULog.i(TAG, "receive OTA upgrade ready.");
                onOtaUpgradeReady(bytes);
                break;
            case 0xA1:  //upgrade data response
                onUpgradeResponse(bytes);
                break;
            case 0xA2:  //upgrade result
                onUpgradeResult(bytes);

                break;
            case 0x9E:  //measure result
                onReceiveMeasureResult(bytes);
                break;
            case 0xA0:  //history measure result
                onReceiveHistoryMeasureResult(bytes);
                break;
            case 0x98:  //scale time
                onReceiveTime(bytes);
                break;
            case 0x93:  //alarm data
                onReceiveAlarm(bytes);
                break;
            case 0x9C:  //scale version
                onReceiveScaleVersion(bytes);
                break;
            case 0xB8:  //encryption package response
                onReceiveSha256Pkg(bytes);
                break;
            case 0xB7:  //bind success
                onBindSuccess(bytes);
                break;
        }
    }

    private void onReceiveScaleVersion(byte[] bytes) {
        ULog.i(TAG, "----onReceiveScaleVersion----receive scale version info.");
        // Index 10 is the highest byte read, hence the 11-byte minimum.
        if (bytes.length < 11) {
            return;
        }
        int bleVerL = bytes[3] & 0xff;
        int bleVerH = bytes[4] & 0xff;

        int scaleVerL = bytes[5] & 0xff;
        int scaleVerH = bytes[6] & 0xff;
        int coeffecientVer = get2ByteValue(bytes[7], bytes[8]);
        int algorithmkVer = get2ByteValue(bytes[9], bytes[10]);

        // Low byte first: L = 0x05, H = 0x01 gives 0x0105 = 261.
        int bleVer = bleVerH << 8 | bleVerL;
        int scaleVer = scaleVerH << 8 | scaleVerL;
        ULog.i(TAG, "receive scale version info.bleVer:" + bleVer + "scaleVer:" + scaleVer + "coefficientVer:" + coeffecientVer + "arithmeticVer:" + algorithmkVer);
        if (null != firmwareUpgradeCallback) {
            firmwareUpgradeCallback.onGotScaleVersion(bleVer, scaleVer, coeffecientVer, algorithmkVer);
        }

        // The firmware version is stored on the Scale singleton even when no upgrade callback is
        // registered.
        Scale.getInstance().setOtaVersion(scaleVer);
    }

    /**
     * The clock fields are decoded only for the log line; no callback is notified.
     */
    private void onReceiveAlarm(byte[] bytes) {
        ULog.i(TAG, "-------onReceiveAlarm-----receive scale clock data.");
        if (bytes.length < 13) {
            return;
        }
        int clockNo = bytes[3] & 0xff;
        int hour = bytes[8] & 0xff;
        int minute = bytes[9] & 0xff;
        int clockRepeat = bytes[11] & 0xff;

        int onRepeat = clockRepeat & 0x80;

        int clockEnableFlag = bytes[12] & 0xff;
        ULog.i(TAG, "receive clock data,no: " + clockNo + ",hour: " + hour + ",minute: " + minute + ",clockRepeat: " + Integer.toBinaryString(clockRepeat));

    }

    private void onReceiveTime(byte[] bytes) {
        ULog.i(TAG, "----onReceiveAlarmClock---receive scale clock.");
        if (bytes.length < 11) {
            return;
        }
        // The time fields come at indices 3 to 10, so the frame needs at least 11 bytes;
        // weekOfYear is only logged.
        int year = get2ByteValue(bytes[3], bytes[4]);
        int month = bytes[5] & 0xff;
        int day = bytes[6] & 0xff;
        int hour = bytes[7] & 0xff;
        int minute = bytes[8] & 0xff;
        int second = bytes[9] & 0xff;
        int weekOfYear = bytes[10] & 0xff;

        ULog.i(TAG, "got scale curr clock info." + "year:" + year + "month:" + month + "day:" + day + "hour:" + hour + "minute:" + minute + "second:" + second + "weekOfYear:" + weekOfYear);
        // The Calendar starts from the current moment, so the millisecond field keeps the current
        // value rather than zero.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so a scale month of 3 becomes 2 (MARCH).
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        long scaleDateLong = calendar.getTimeInMillis();
        if (null != measureResultCallback) {
            measureResultCallback.onReceiveTime(scaleDateLong);
        }


    }


    private void onScaleWake(byte[] bytes) {
        ULog.i(TAG, "-----onScaleWake------receive scale wakeup.data[2] = " + Integer.toHexString(bytes[2] & 0xff));
        // Forgetting the last timestamp lets a record sent again after a wake pass the check in
        // getFatResult.
        recordSet.clear();
        // A second wake within 2000 ms of the last forwarded one is not reported. The timestamp
        // only moves when a callback exists.
        if (null != mConnectCallback && System.currentTimeMillis() - preScaleWakedTime > 2000) {
            preScaleWakedTime = System.currentTimeMillis();
            mConnectCallback.onScaleWake();
        }
        // The heartbeat is sent on every wake, including debounced ones.
        if (mInternalChannel != null) {
            mInternalChannel.sendCommnd(ScaleCommand.HEART_BEART);
        }
    }

    private void onScaleSleep(byte[] bytes) {
        ULog.i(TAG, "-----onScaleSleep------receive scale sleep.data[2] = " + Integer.toHexString(bytes[2] & 0xff));
        if (null != mConnectCallback) {
            mConnectCallback.onScaleSleep();
        }
    }

    private void onScaleUnitChanged(byte[] bytes) {
        if (bytes.length < 4) {
            return;
        }
        // Only 0x01 means KG; any other value at index 3 is treated as LB.
        WeightUnit curWeightUnit = (bytes[3] == 0x01) ? WeightUnit.KG : WeightUnit.LB;
        if (null != unitChangedCallback) {
            unitChangedCallback.onWeightUnitChanged(curWeightUnit);
        }
    }

    private void onUserInfoSettingSucceeded() {
        ULog.i(TAG, "------onUserInfoSettingSucceeded------scale response update list.");
        // Reports the ACK_SET_CUSTOM acknowledgement to the channel before the listener hears of
        // the success.
        mInternalChannel.updateRespondAck(new BtAck(ScaleAck.ACK_SET_CUSTOM));
        if (null != measureResultCallback) {
            measureResultCallback.updateUserInfoSuccess();
        }
    }

    private void onReceiveMeasureResult(byte[] bytes) {
        // The received-ack is sent before parsing, so it goes out even when the frame is too short
        // or a duplicate.
        mInternalChannel.sendCommnd(ScaleCommand.SEND_RECEIVED_ACK);
        final FatResult fatResultBean = getFatResult(bytes);
        if (null != fatResultBean) {
            ULog.i(TAG, "----onReceiveMeasureResult---------fatResultBean = " + fatResultBean.toString());
            ScaleMeasureResult fatMeasureResultBean = MeasureResultAnalyzer.getInstance().getMeasureResult(fatResultBean, ScaleUser.getUser());

            // TextUtils.equals accepts null, so the first result after start compares against null
            // and is forwarded. A later result with the same time string is dropped.
            if (!TextUtils.equals(fatMeasureResultBean.getMeasureTime(), lastReceiveMesureDataTime)) {
                lastReceiveMesureDataTime = fatMeasureResultBean.getMeasureTime();
                if (null != measureResultCallback) {
                    measureResultCallback.onReceiveMeasureResult(fatMeasureResultBean);
                }
            }
        }
    }

    private void onReceiveHistoryMeasureResult(byte[] bytes) {
        // The ACK_GET_RECOED acknowledgement is reported before parsing, whatever the outcome.
        mInternalChannel.updateRespondAck(new BtAck(ScaleAck.ACK_GET_RECOED));

        final FatResult fatResultBean = getFatResult(bytes);
        if (null != fatResultBean) {
            // 判断该数据是否是不可信数据
            boolean isSuspected = (bytes[18] & 0xff) == 0xAA ? true : false;
            // Index 18 is in range because getFatResult returns non-null only for frames of 19 or
            // more bytes. 0xAA marks the record as suspect; the same byte is also read as the unit
            // inside getFatResult.
            fatResultBean.setSuspectedData(isSuspected);
            ULog.i(TAG, "receive history data : " + fatResultBean.toString());
            OfflineMeasureResult offlineMeasureResult = MeasureResultAnalyzer.getInstance().getOfflineMeasureResult(fatResultBean, ScaleUser.getUser());

            String mt = offlineMeasureResult.getMeasureTime();
            // A record without a measure time is dropped, and the last-time field is left
            // untouched.
            if (TextUtils.isEmpty(mt)) {
                ULog.i(TAG, "--onReceiveHistoryMeasureResult--接收到的离线数据时间为空 被return了");
                return;
            } else {
                // An identical time to the previous history record is discarded. Otherwise the new
                // time becomes the comparison value for the next record.
                if (TextUtils.equals(mt, lastReceiveHistoryMeasureResultTime)) {
                    ULog.i(TAG, "--onReceiveHistoryMeasureResult--接收到的离线数据时间  与上一次的时间一样 被return了 lastReceiveHistoryMeasureResultTime = " + lastReceiveHistoryMeasureResultTime);
                    return;
                } else {
                    lastReceiveHistoryMeasureResultTime = mt;
                }
            }


            if (null != measureResultCallback) {
                measureResultCallback.onReceiveHistoryRecord(offlineMeasureResult);
            }
        }
    }


    private void onUpgradeResponse(byte[] bytes) {
        if (bytes.length < 6) {
            return;
        }
        int upgradeResLowByte = bytes[3] & 0xff;
        int upgradeResHighByte = bytes[4] & 0xff;
        // Little-endian: bytes 0x34, 0x12 give 0x1234 = 4660.
        int upgradeResponse = upgradeResHighByte << 8 | upgradeResLowByte;

        ULog.i(TAG, "-----onUpgradeResponse-----redevice packageupgradeResponse is:" + upgradeResponse);

        boolean checksumErrFlag = true;
        if (null != firmwareUpgradeCallback) {
            // The flag passed depends on byte 5: 0 gives true, 1 gives false, and 2 or more gives
            // true.
            if ((bytes[5] & 0xff) <= 1) {
                firmwareUpgradeCallback.onUpgradeResponse(upgradeResponse, ((bytes[5] & 0xff) != 0) ? false : checksumErrFlag);
            } else {
                firmwareUpgradeCallback.onUpgradeResponse(upgradeResponse, checksumErrFlag);
            }
        }
    }


    private void onUpgradeResult(byte[] bytes) {
        if (bytes.length < 5) {
            return;
        }
        // The result code and the command it refers to are passed on unchanged.
        int upgradeResult = bytes[3] & 0xff;
        int preCmd = bytes[4] & 0xff;

        ULog.i(TAG, "---onUpgradeResult----package upgrade result:" + upgradeResult);

        if (null != firmwareUpgradeCallback) {
            firmwareUpgradeCallback.onUpgradeResult(upgradeResult, preCmd);
        }
    }

    private void onScaleLowPower(byte[] bytes) {
        if (null != firmwareUpgradeCallback) {
            firmwareUpgradeCallback.onLowPower();
        }
    }

    private void onOtaUpgradeReady(byte[] bytes) {


        if (null != firmwareUpgradeCallback && bytes.length > 3) {
            // Ready is reported as true only when byte 3 is 0x00.
            firmwareUpgradeCallback.onOtaUpgradeReady(bytes[3] == 0x00);
        }
    }


    private void onHistoryDownloadDone(byte[] bytes) {
        if (null != measureResultCallback) {
            measureResultCallback.onHistoryDownloadDone();
        }
    }


    private void onAuthReult(byte[] bytes) {
        if (bytes.length > 3 && bytes[3] == 0x01) {
        }
    }

    private void onBindSuccess(byte[] bytes) {
    }


    private void onReceiveSha256Pkg(byte[] bytes) {
        if (bytes.length > 3 && bytes[3] == 0x01) {
        } else {
        }
    }


    private FatResult getFatResult(byte[] bytes) {
        FatResult fatResultBean = null;

        // the unit byte at index 18 is read below
        if (null == bytes || bytes.length < 19) {
            return fatResultBean;
        }

        // Layout: 3 user id, 4-5 weight, 6-7 fat rate, 8-9 year, 10-15 month to week, 16-17
        // resistance, 18 unit.
        int userId = bytes[3] & 0xff;
        // Weight and fat are sent in tenths, so a two-byte value of 655 becomes 65.5.
        float weight = get2ByteValue(bytes[5], bytes[4]) / 10.0f;
        float fatRate = get2ByteValue(bytes[7], bytes[6]) / 10.0f;
        int year = get2ByteValue(bytes[9], bytes[8]);
        int month = bytes[10] & 0xff;
        int day = bytes[11] & 0xff;
        int hour = bytes[12] & 0xff;
        int minute = bytes[13] & 0xff;
        int second = bytes[14] & 0xff;
        int weekOfYear = bytes[15] & 0xff;
        int resistance = get2ByteValue(bytes[17], bytes[16]);


        // The dedup key is Y-M-D-h-m-s joined by dashes without zero padding. Two records with the
        // same second therefore collide, even if other fields differ.
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        sb.append(month);
        sb.append("-");
        sb.append(day);
        sb.append("-");
        sb.append(hour);
        sb.append("-");
        sb.append(minute);
        sb.append("-");
        sb.append(second);

        String testTime = sb.toString();

        // Only a repeat of the immediately preceding timestamp is caught. The set is shared by
        // live and history frames, so a history record carrying the last live time is also
        // dropped.
        if (recordSet.contains(testTime)) {
            ULog.e(TAG, "receive same test time." + testTime);
            return fatResultBean;
        } else {
            // Clearing first keeps the set to this single newest key.
            recordSet.clear();
            recordSet.add(testTime);
        }


        fatResultBean = new FatResult();
        fatResultBean.setUserId(userId);
        fatResultBean.setYear(year);
        fatResultBean.setMonth(month);
        fatResultBean.setDay(day);
        fatResultBean.setHour(hour);
        fatResultBean.setMinute(minute);
        fatResultBean.setSecond(second);
        fatResultBean.setWeekOfYear(weekOfYear);
        fatResultBean.setResistance(resistance);
        fatResultBean.setWeight(weight);
        fatResultBean.setFat(fatRate);
        int unit = bytes[18] & 0xff;
        // A unit byte of 1 sets unitIsKG to false; any other value sets it to true.
        fatResultBean.setUnitIsKG(unit == 1 ? false : true);
        return fatResultBean;
    }

    @Override
    public void onRelease() {
        // Only delegates to the base class. Callbacks, dedup times and the record set survive
        // release on the singleton.
        super.onRelease();
    }
}
