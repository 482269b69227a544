/*
 * Decodes frames for this device and reports them to one registered IChoiceResultCallback. A frame
 * is used only when its first two bytes are 0x55 and 0xAA and its last byte matches the wrapped
 * byte sum of the bytes between them; anything else is dropped after logging. An accepted frame
 * yields either an interim oxygen value or a full timestamped IChoiceResult, depending on whether
 * the pulse byte is zero. The analyser is a process-wide singleton, so the callback registered
 * last receives all output.
 */
package com.peldadex.btlibrary.btble.impl.ichoice;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleMessageAnalyser;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.impl.ichoice.callback.IChoiceResultCallback;
import com.peldadex.btlibrary.btble.impl.ichoice.model.IChoiceResult;
import com.peldadex.btlibrary.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IChoiceMessageAnalyser extends BleMessageAnalyser {
    private static final String TAG = "IChoiceMessageAnalyser";

    private static IChoiceMessageAnalyser instance = new IChoiceMessageAnalyser();
    private IChoiceResultCallback measureResultCallback;

    private IChoiceMessageAnalyser() {
    }

    public static IChoiceMessageAnalyser getInstance() {
        return instance;
    }

    public void registerMeasureResultCallback(IChoiceResultCallback callback) {
        measureResultCallback = callback;
    }

    @Override
    protected byte[] decrypt(byte[] data) {
        return data;
    }

    @Override
    protected void analyze(Channel mChannel, byte[] bs) {
        ULog.i(TAG, "-------analyze----before filter----data = " + getArrayString(bs));

        // Both header bytes are masked to 0–255 so they can match the unsigned literals. A raw
        // signed byte could never equal 0xAA.
        int flag0 = bs[0] & 0xff;
        int flag1 = bs[1] & 0xff;

        if (flag0 == 0x55 && flag1 == 0xAA) {
            if (checkData(bs)) {
                ULog.i(TAG, "-------analyze---after filter-----data = " + getArrayString(bs));
                doResult(bs);
            }
        }
    }


    private void doResult(byte[] data){
        // Byte 3 feeds the oxygen value and byte 4, read unsigned, gives the pulse. A zero pulse
        // means only an interim update is sent.
        int bo2 = data[3];
        int pulse = data[4] & 0xff;
        if(pulse == 0){
            if(measureResultCallback!=null){
                measureResultCallback.onMeasuring(bo2);
            }
        }else{
            IChoiceResult result = new IChoiceResult();
            result.setBloodOxygen(bo2);
            result.setPulse(pulse);
            long measureTime = System.currentTimeMillis();
            // SimpleDateFormat uses the default time zone and locale. A new formatter is built for
            // each result.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(measureTime);
            String measureTimeStr = sdf.format(curDate);
            result.setMeasureTime(measureTime);
            result.setMeasureTimeStr(measureTimeStr);
            if(measureResultCallback!=null){
                measureResultCallback.onReceiveResult(result);
            }
        }

    }

    /**
     * Sums the bytes from index 2 up to the second-to-last into a byte, so the sum wraps modulo
     * 256. It then subtracts the last byte, and the frame passes when the difference is zero.
     * Example: 55 AA 01 02 03 06 sums 01+02+03 = 06 and passes. With 80 90 in the middle, the sum
     * 0x110 wraps to 0x10, so the last byte must be 10.
     */
    private synchronized boolean checkData(byte[] datas) {
        boolean result = true;
        byte allData = 0;
        int dataLen = datas.length;
        for (int i = 2; i < dataLen - 1; i++) {
            allData += datas[i];
        }
        int b = (byte) (allData - datas[dataLen - 1]);
        if (b != 0) {
            result = false;
        }
        return result;
    }


    /**
     * Combines a low and a high byte into an unsigned 16-bit value, for example low 0x34 and high
     * 0x12 give 0x1234 = 4660.
     */
    public int getDecryptValue(byte data_L, byte data_H) {
        int a = data_L & 0xff;
        int b = data_H & 0xff;

        int c = b << 8 | a;

        return c;
    }


    @Override
    public void onRelease() {
        super.onRelease();
    }
}
