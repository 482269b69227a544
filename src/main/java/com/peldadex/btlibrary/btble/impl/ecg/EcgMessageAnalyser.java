/*
 * Turns raw ECG frames handed to analyze into callbacks, routed by channel. Channel 0 carries
 * samples, which are decoded into voltages only while the device reports touching. Channel 1
 * updates that touch flag and reports it. Channel 2 reports battery level from its first byte. All
 * results go to the single registered EcgResultCallback and are dropped while none is set.
 */
package com.peldadex.btlibrary.btble.impl.ecg;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleMessageAnalyser;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.impl.ecg.callback.EcgResultCallback;
import com.peldadex.btlibrary.btble.impl.ecg.model.EcgResult;
import com.peldadex.btlibrary.util.ULog;

import java.util.ArrayList;
import java.util.List;

public class EcgMessageAnalyser extends BleMessageAnalyser {
    private static final String TAG = "EcgMessageAnalyser";
    private static EcgMessageAnalyser instance = new EcgMessageAnalyser();
    private EcgResultCallback measureResultCallback;
    /**
     * Starts true, so channel 0 samples are decoded before any channel 1 touch report arrives.
     */
    private boolean isTouching = true;

    private EcgMessageAnalyser() {

    }

    public static EcgMessageAnalyser getInstance() {
        return instance;
    }

    public void registerMeasureResultCallback(EcgResultCallback callback) {
        measureResultCallback = callback;
    }

    @Override
    protected byte[] decrypt(byte[] bytes) {
        // Frames pass through unchanged; the same array is returned.
        return bytes;
    }

    @Override
    protected void analyze(Channel channel, byte[] data) {
        ULog.i(TAG, "-------analyze----before filter----" + "data = " + getArrayString(data));
        // Channels other than 0, 1 and 2 are ignored.
        switch (channel) {
            case CHANNEL_0:
                receiveOnChannel_0(data);
                break;
            case CHANNEL_1:
                receiveOnChannel_1(data);
                break;
            case CHANNEL_2:
                receiveOnChannel_2(data);
                break;
        }
    }

    private void receiveOnChannel_0(byte[] data) {
        if (isTouching) {
            ULog.i(TAG, "-------receiveOnChannel_0-------" + "data = " + getArrayString(data));
            doEcgResult(data);
        }
    }

    private void receiveOnChannel_1(byte[] data) {
        ULog.i(TAG, "-------receiveOnChannel_1--------" + "data = " + getArrayString(data));
        // The byte is signed, so 0 and values 0x80 to 0xFF all count as not touching; an empty
        // frame throws ArrayIndexOutOfBoundsException here.
        if (data[0] >0) {
            isTouching = true;
        } else {
            isTouching = false;
        }
        doTouchStatus(data);
    }

    private void receiveOnChannel_2(byte[] data) {
        ULog.i(TAG, "-------receiveOnChannel_2-------" + "data = " + getArrayString(data));
        doBatteryPower(data);
    }

    private void doEcgResult(byte[] data) {
        List<Float> adcs = getAdcResult(data);
        ULog.i(TAG, "-----doEcgResult------" + "receive ECG measure result. adcs.size() = " + adcs.size());

        EcgResult ecgResult = new EcgResult();
        ecgResult.setResults(adcs);

        if (measureResultCallback != null)
            measureResultCallback.onReceiveResult(ecgResult);
    }

    private void doTouchStatus(byte[] data) {
        // Reports the flag just set in receiveOnChannel_1; the frame itself is not read.
        ULog.i(TAG, "-----doTouchStatus------" + "receive touch status. data = ");
        if (measureResultCallback != null)
            measureResultCallback.onReceiveTouchStatus(isTouching);
    }

    private void doBatteryPower(byte[] data) {
        ULog.i(TAG, "-----doBatteryPower------" + "receive battery power." + "data = ");
        // The first byte carries the battery level.
        int power = data.length > 0 ? data[0] & 0xFF : 0;
        if (measureResultCallback != null)
            measureResultCallback.onReceiveBatteryPower(power);

    }

    /**
     * 跳过前两个字节，每3个字节解析出两个12位ADC值并换算为电压
     *
     * @param data
     * @return
     */
    private List<Float> getAdcResult(byte[] data) {
        // Example: a 7-byte frame leaves 5 payload bytes, so cycleCount is 5 / 3 = 1, plus 1 for
        // the remainder. Group 0 (left 5) yields two values, and group 1 (left 2) yields only
        // result0 from its two bytes. Payload bytes 0xAB 0xCD 0xEF give result0 0xABC = 2748 and
        // result1 0xDEF = 3567.
        List<Float> arr = new ArrayList<>();
        int cycle = getMultCycle(8, 12);//周期为3
        // The first two bytes are skipped. Each remaining 3-byte group gives two values, and a
        // shorter last group is counted too.
        int cycleCount = (data.length - 2) / cycle;
        // A 2-byte frame yields an empty list. With 0 or 1 bytes the remainder is negative,
        // cycleCount becomes 1, and reading data[2] throws.
        if ((data.length - 2) % cycle != 0)
            cycleCount += 1;

        for (int i = 0; i < cycleCount; i++) {
            // A short last group holds one whole value with two bytes, none with one.
            int left = data.length - 2 - i * cycle;
            int temp0 = data[i * cycle + 2] & 0xFF;
            int temp1 = left > 1 ? data[i * cycle + 3] & 0xFF : 0;
            int temp2 = left > 2 ? data[i * cycle + 4] & 0xFF : 0;

            // result0 joins all 8 bits of the first byte with the high nibble of the second;
            // result1 joins the low nibble of the second with the third byte.
            int result0 = (((temp0 << 4) | (temp1 >> 4))) & 0x0FFF;
            int result1 = (((temp1 & 0x0F) << 8) | (temp2)) & 0x0FFF;
            // getVoltage(2748) is 1615, stored here as 1.615.
            if (left > 1) arr.add(getVoltage(result0) / 1000f);
            if (left > 2) arr.add(getVoltage(result1) / 1000f);
            ULog.i(TAG, "-------getAdcResult-----temp0 = " + Integer.toBinaryString(temp0) + ", temp1 = " + Integer.toBinaryString(temp1) + ", temp2 = " + Integer.toBinaryString(temp2));
            ULog.i(TAG, "-------getAdcResult-----result0 = " + Integer.toBinaryString(result0) + ", result0 = " + result0 + ", result1 = " + Integer.toBinaryString(result1) + ", result1 = " + result1);
        }
        return arr;
    }

    /**
     * 将12位寄存器值按0~4300线性换算并减去偏移量1270
     *
     * @param adcValue 12位寄存器值
     * @return
     */
    private int getVoltage(int adcValue) {
        // Integer math multiplies before dividing: 2748 * 4300 = 11816400, / 4095 = 2885, minus
        // 1270 = 1615. Results run from -1270 at 0 to 3030 at 4095, and the product stays within
        // int.
        return adcValue * 4300 / 4095 - 1270;
    }

    /**
     * 计算最小公倍数除以较小数的商
     *
     * @param a
     * @param b
     * @return
     */
    private int getMultCycle(int a, int b) {
        // Euclid's loop leaves the greatest common divisor in n: for (8, 12), c goes 8, 4, 0 and n
        // ends at 4. Then 8 * 12 / 4 = 24 is the least common multiple, and 24 / 8 = 3 bytes hold
        // exactly two 12-bit values.
        int m = a, n = b;
        int c = m % n;
        while (c != 0) {
            m = n;
            n = c;
            c = m % n;
        }
        return a * b / n / (Math.min(a, b));
    }

    public int getDecryptValue(byte low, byte high) {
        int temp0 = low & 0xFF;
        int temp1 = high & 0xFF;
        // The low byte comes first: low 0x34 and high 0x12 give 0x1234 = 4660.
        int value = (temp1 << 8) | temp0;//合并两个字节的真实值
        return value;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
