package com.peldadex.btlibrary.btble.ble.bluetooth.device.impl;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.InternalChannel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receives device frames, decrypts them and hands them to the subclass parser. Commands for the
 * device go back through the internal channel.
 */
public abstract class BleMessageAnalyser {

    /**数据的开始标志*/
    protected byte dataHeaderReceive;
    protected InternalChannel mInternalChannel;

    public void setDataHeaderReceive(byte dataHeaderReceive) {
        this.dataHeaderReceive = dataHeaderReceive;
    }

    public void registerInternalChannel(InternalChannel channel) {
        this.mInternalChannel = channel;
    }

    public void onReceiveBleMessage(Channel channel, byte[] bytes) {
        if (bytes != null) {
            analyze(channel, decrypt(bytes));
        }
    }

    protected abstract byte[] decrypt(byte[] bytes);

    protected abstract void analyze(Channel channel, byte[] bytes);

    public void onRelease() {
        mInternalChannel = null;
    }

    /**
     * Hex dump for logs: {0xAA, 0x05} gives "aa 5".
     */
    protected String getArrayString(byte[] bb) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bb.length; i++) {
            if (i > 0) sb.append(" ");
            sb.append(Integer.toHexString(bb[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Unsigned 16-bit value, high byte first.
     */
    protected int get2ByteValue(byte hi, byte lo) {
        return ((hi & 0xFF) << 8) | (lo & 0xFF);
    }

    protected String getMeasureTimeStr(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ms));
    }
}
