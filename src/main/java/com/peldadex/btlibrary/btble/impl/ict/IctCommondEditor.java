/*
 * Singleton that turns IctCommand values into byte frames and writes them through the writer
 * IctBle registers, which is the shared Bluetooth server. onReceiveCommand is the entry point for
 * commands that IctMessageAnalyser passes over its internal channel, and of those only SYNC_CLOCK
 * produces output. The public send methods can also be called directly.
 */
package com.peldadex.btlibrary.btble.impl.ict;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleCommandEditor;
import com.peldadex.btlibrary.btble.impl.ict.model.IctCommand;
import com.peldadex.btlibrary.util.ULog;

import java.util.Calendar;

public class IctCommondEditor extends BleCommandEditor {
    private static final String TAG = "IctCommondEditor";

    private static IctCommondEditor instance = new IctCommondEditor();


    private IctCommondEditor() {
    }


    public static IctCommondEditor getInstance() {
        return instance;
    }

    @Override
    protected void onReceiveCommand(Object cmd) {
        // Expects an IctCommand; any other type fails the cast with ClassCastException.
        IctCommand ictCommand = (IctCommand) cmd;
        ULog.i(TAG, "-------onReceiveCommand-------ictCommand = " + ictCommand);

        // RECEIVED, which IctMessageAnalyser sends after each result, falls into default and
        // writes nothing.
        switch (ictCommand) {
            case SYNC_CLOCK:
                synchronizeBleClock();
                break;
            default:
                break;
        }

    }

    /**
     * Builds a 14-byte frame in fixed order. It starts with seven fixed prefix bytes, then adds
     * the local date and time as year modulo 100, month 1–12, day, hour 0–23, minute and second.
     * The month is 1–12 because Calendar.MONTH is 0-based, so January's 0 becomes 1. The last byte
     * is the inherited xor of the first 13 bytes. All fields come from one Calendar snapshot, so
     * they stay consistent across a second or minute boundary.
     */
    public void synchronizeBleClock() {
        ULog.i(TAG, "send synchronize Ble Clock cmd.");
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        byte a0 = 0x02;
        byte a1 = 0x40;
        byte a2 = (byte) 0xDD;
        byte a3 = 0x09;
        byte a4 = (byte) 0xFF;
        byte a5 = (byte) 0xFD;
        byte a6 = 0x01;
        byte a7 = (byte) (y % 100);
        byte a8 = (byte) m;
        byte a9 = (byte) d;
        byte a10 = (byte) hour;
        byte a11 = (byte) min;
        byte a12 = (byte) sec;

        byte[] datas = new byte[]{a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12};

        // Computed over the 13 bytes built so far; the frame is then rebuilt with this value
        // appended as byte 14.
        byte a13 = xor(datas);
        ULog.i(TAG, "-------synchronizeBleClock-------date = year:" + y % 100 + ", month:" + m + ", day:" + d + ", hour:" + hour + ", minute:" + min + ", second:" + sec);

        byte bytes[] = new byte[]{a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13};
        sendBleMessage(bytes);
    }

    public void startMeasure() {
        ULog.i(TAG, "send start Measure cmd.");
        sendBleMessage(new byte[]{});
    }

    public void stopMeasure() {
        ULog.i(TAG, "send stop Measure cmd.");
        sendBleMessage(new byte[]{});
    }

    public void stopDeviceSend() {
        ULog.i(TAG, "send stop Device Send cmd.");
        sendBleMessage(new byte[]{});
    }

    public void powerOffDevice() {
        ULog.i(TAG, "send power Off Device cmd.");
        sendBleMessage(new byte[]{});
    }


}
