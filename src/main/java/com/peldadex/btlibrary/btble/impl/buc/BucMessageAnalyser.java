/*
 * Decodes BUC meter packets into glucose, uric acid and cholesterol results or range errors, and
 * passes them to the single registered BucResultCallback. analyze drops one packet in each cycle
 * of three. It answers a 0x55 packet with RECEIVEE through the internal channel, and otherwise
 * picks a handler from byte 1. The three result handlers share preMeasureTime, so a reading is
 * reported only if its timestamp is later than the last reported reading of any type.
 */
package com.peldadex.btlibrary.btble.impl.buc;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleMessageAnalyser;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.impl.buc.callback.BucError;
import com.peldadex.btlibrary.btble.impl.buc.callback.BucResultCallback;
import com.peldadex.btlibrary.btble.impl.buc.model.BucCommand;
import com.peldadex.btlibrary.btble.impl.buc.model.CholResult;
import com.peldadex.btlibrary.btble.impl.buc.model.GluResult;
import com.peldadex.btlibrary.btble.impl.buc.model.UaResult;
import com.peldadex.btlibrary.util.ULog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BucMessageAnalyser extends BleMessageAnalyser {
    private static final String TAG = "BucMessageAnalyser";

    /**
     * Position in a three-packet cycle, whose values go 1, 2, 0 on successive packets; the packet
     * that makes it 1 is ignored.
     */
    private int packetCounter;

    private BucResultCallback measureResultCallback;

    private static BucMessageAnalyser instance = new BucMessageAnalyser();

    /**
     * Millisecond timestamp of the last reported result of any type; it starts at 0, so the first
     * valid reading passes.
     */
    private long preMeasureTime;

    private BucMessageAnalyser() {
    }

    public static BucMessageAnalyser getInstance() {
        return instance;
    }

    public void registerMeasureResultCallback(BucResultCallback callback) {
        measureResultCallback = callback;
    }

    /**
     * Returns the same array untouched, so packets are analysed as received.
     */
    @Override
    protected byte[] decrypt(byte[] data) {
        return data;
    }

    @Override
    protected void analyze(Channel channel, byte[] data) {
        ULog.i(TAG, "-------analyze----before filter----data = " + getArrayString(data));
        //测量结果数据包：
        //A5 C0 BD XX XX DA 15（0） 0B 3B 1B 0F 01 - 19 9F
        packetCounter = packetCounter+1;
        // Trace from 0: the first packet gives 1 and is dropped, the second gives 2, and the third
        // gives 3 and then 0; both of those are processed, and the fourth gives 1 again.
        if(packetCounter == 3){
            packetCounter = 0;
        }
        if(packetCounter == 1){
            return;
        }
            if((data[0] & 0xff) == 0x55){
                // Resetting to 0 makes the next packet the dropped first one of a new cycle.
                packetCounter = 0;
                mInternalChannel.sendCommnd(BucCommand.RECEIVEE);
                return;
            }else{
                // The top two bits of byte 1 pick the type: 1 glucose, 2 uric acid, 3 cholesterol,
                // while 0 matches no case and is ignored. Result packets need at least nine bytes,
                // because the handlers read up to index 8.
                int cmdCode = (data[1] & 0xff)>>6;
                // Error packets carry 0xA5 (too high) or 0x5A (too low) as the whole of byte 1.
                if((data[1] & 0xff) == 0xA5 || (data[1] & 0xff) == 0x5A){
                    // Without this override, 0xA5 would yield 2 and 0x5A would yield 1 from the
                    // top bits, sending them to the uric acid and glucose handlers.
                    cmdCode = data[1] & 0xff;
                }
                ULog.i(TAG, "-------handlerData--------cmdCode = "+Integer.toHexString(cmdCode));
                switch (cmdCode){
                    case 0x01:
                        doGluResult(data);
                        break;
                    case 0x02:
                        doUaResults(data);
                        break;
                    case 0x03:
                        doCholResult(data);
                        break;
                    case 0xA5:
                        doError(BucError.TOO_HIGH);
                        break;
                    case 0x5A:
                        doError(BucError.TOO_LOW);
                        break;
                }
            }
    }

    private void doGluResult(byte[] data) {
        int glu;
        int year;
        int month;
        int day;

        int hour;
        int minute;
        int sec;
        long measureTime;
        // The low six bits of byte 1 and all of byte 2 form a 14-bit value from 0 to 16383. For
        // example, bytes 0x41 and 0x2C give (1 << 8) | 44 = 300, reported as glucose 30.0.
        int temp = data[1]&63;
        glu = (temp << 8) | (data[2] & 0xFF);
        year = data[3] & 0xFF;
        month = data[4] & 0xFF;
        day = data[5] & 0xFF;

        hour = data[6] & 0xFF;
        minute = data[7] & 0xFF;
        sec = data[8] & 0xFF;
        // Byte 3 counts years since 2000. The deprecated Date constructor wants years since 1900
        // and a zero-based month, and reads the fields in the local time zone.
        year +=2000;
        Date measureDate = new Date(year - 1900, month - 1, day, hour, minute, sec);
        measureTime = measureDate.getTime();
        // Readings with an equal or older timestamp, including resent packets, are dropped without
        // any callback.
        if (preMeasureTime < measureTime){//只处理比上一条更新的数据
            ULog.i(TAG, "-----doGluResult------receive measure result. glu = " + glu +", year = " + year);

            GluResult result = new GluResult();
            result.setMeasureTime(measureTime);
            result.setMeasureTimeStr(getMeasureTimeStr(measureTime));
            result.setGlu(glu/10.0F);

            if (measureResultCallback != null){
                measureResultCallback.onReceiveGluResult(result);
            }

            preMeasureTime = measureTime;
        }
    }

    private void doUaResults(byte[] data) {
        int ua;
        int year;
        int month;
        int day;
        int hour;
        int minute;
        int sec;
        long measureTime;
        int temp = data[1]&63;
        // Same 14-bit layout as glucose, but the raw value is reported without scaling.
        ua = (temp << 8) | (data[2] & 0xFF);
        year = data[3] & 0xFF;
        month = data[4] & 0xFF;
        day = data[5] & 0xFF;

        hour = data[6] & 0xFF;
        minute = data[7] & 0xFF;
        sec = data[8] & 0xFF;

        year +=2000;
        Date measureDate = new Date(year - 1900, month - 1, day, hour, minute, sec);
        measureTime = measureDate.getTime();
        if (preMeasureTime < measureTime){//只处理比上一条更新的数据
            ULog.i(TAG, "-----doUaResults------receive measure result. ua = " + ua +", year = " + year);

            UaResult result = new UaResult();
            result.setMeasureTime(measureTime);
            result.setMeasureTimeStr(getMeasureTimeStr(measureTime));
            result.setUa(ua);

            if (measureResultCallback != null){
                measureResultCallback.onReceiveUaResult(result);
            }

            preMeasureTime = measureTime;
        }
    }

    private void doCholResult(byte[] data) {
        int chol;
        int year;
        int month;
        int day;
        int hour;
        int minute;
        int sec;
        long measureTime;
        int temp = data[1]&63;
        chol = (temp << 8) | (data[2] & 0xFF);
        year = data[3] & 0xFF;
        month = data[4] & 0xFF;
        day = data[5] & 0xFF;

        hour = data[6] & 0xFF;
        minute = data[7] & 0xFF;
        sec = data[8] & 0xFF;
        year +=2000;
        Date measureDate = new Date(year - 1900, month - 1, day, hour, minute, sec);
        measureTime = measureDate.getTime();
        if (preMeasureTime < measureTime){//只处理比上一条更新的数据
            ULog.i(TAG, "-----doUaResults------receive measure result. chol = " + chol +", year = " + year);

            CholResult result = new CholResult();
            result.setMeasureTime(measureTime);
            result.setMeasureTimeStr(getMeasureTimeStr(measureTime));
            // Scaled by 1/100, so a raw 450 becomes 4.50.
            result.setChol(chol/100.0F);

            if (measureResultCallback != null){
                measureResultCallback.onReceiveCholResult(result);
            }

            preMeasureTime = measureTime;
        }
    }

    /**
     * Range errors leave preMeasureTime unchanged.
     */
    private void doError(BucError error) {
        if (measureResultCallback != null){
            measureResultCallback.onError(error);
        }
    }

    /**
     * 每cycle个字节解析为2个采集的值
     * @param data
     * @return
     */
    private List<Integer> getAdcResult(byte[] data) {
        List<Integer> results = new ArrayList<>();
        // Evaluates to 3 for 8 and 12, as traced in getMultCycle.
        int cycle = getMultCycle(8, 12);
        //计算出总共有的数据位多少组
        int count = (data.length - 2)/cycle;
        //如果数据位大于cycle不足整倍数,还要再加一组
        if ((data.length - 2)%cycle != 0){
            count++;
        }
        int result1;
        int result2;
        for (int i = 2; i < count; i ++){
            result1 = data[i*cycle];
            result1 = result1<<((data[i*cycle + 1])+4);
            result1 = result1>>4;
            result2 = data[i*cycle + 1];
            result2 = result2 << ((data[i*cycle + 2])+8);
            results.add(result1);
            results.add(result2);
        }
        return results;
    }

    /**
     * Computes lcm(a, b) / min(a, b). For 8 and 12 the gcd is 4, and 8*12/4/8 = 3.
     */
    private int getMultCycle(int a, int b) {
        int aa = a;
        int bb = b;
        int c = 0;
        int result = 0;
        c= aa % bb;

        // Euclid's algorithm: for 8 and 12, c goes 8, 4, 0, and bb ends at the gcd, 4.
        while(c != 0)
        {
            aa = bb;
            bb = c;
            c = aa % bb;
        }

        result = a *b / bb / Math.min(a, b);
        return result;
    }

    /**
     * Joins two bytes into an unsigned 16-bit value with hinibble as the high byte, so 0x12 and
     * 0x34 give 0x1234, which is 4660; the result lies from 0 to 65535.
     */
    public int getDecryptValue(byte lonibble, byte hinibble) {
        int H, L;
        H = hinibble & 0xff;
        L = lonibble & 0xff;
        H = (H<<8) | L;
        return H;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
