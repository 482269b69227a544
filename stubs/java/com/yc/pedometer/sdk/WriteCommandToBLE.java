// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: commands to the band
// (frame codes in BluetoothLeService).
package com.yc.pedometer.sdk;

import android.content.Context;

public class WriteCommandToBLE {
    private static WriteCommandToBLE instance;
    private final Context context;

    private WriteCommandToBLE(Context context) {
        this.context = context;
    }

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) instance = new WriteCommandToBLE(context.getApplicationContext());
        return instance;
    }

    private void write(byte... data) {
        BLEServiceOperate.getInstance(context).getBleService().write(data);
    }

    /** Height cm, weight kg, sleep hour, step goal, and three display settings. */
    public void sendStepLenAndWeightToBLE(int height, int weight, int sleepHour, int stepGoal, boolean a, boolean b, int c) {
        write((byte) 0xB3, (byte) height, (byte) weight, (byte) sleepHour, (byte) (stepGoal >> 8), (byte) stepGoal,
                (byte) (a ? 1 : 0), (byte) (b ? 1 : 0), (byte) c);
    }

    public void syncAllStepData() { write((byte) 0xB1); }
    public void syncAllSleepData() { write((byte) 0xB2); }
    public void sendToReadBLEVersion() { write((byte) 0xB4); }
    public void syncAllRateData() { write((byte) 0xB5); }
    public void sendQQWeChatVibrationCommand(int times) { write((byte) 0xB7, (byte) times); }

    public void sendAPDUToBLE(byte[] apdu) {
        byte[] d = new byte[apdu.length + 1];
        d[0] = (byte) 0xB8;
        System.arraycopy(apdu, 0, d, 1, apdu.length);
        write(d);
    }

    public void closeBLEchannel() { write((byte) 0xB9); }

    /** "0AFF" -> {0x0A, 0xFF}; an odd last digit is dropped. */
    public static byte[] hexString2Bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
