// Stand-in for the body-fat scale (a BLE peripheral on Robolectric's shadows), answering as the
// scale protocol does. Test scope only. Usage: see FakeBleDevice.
package com.peldadex.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.peldadex.btlibrary.btble.ble.model.BleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * The scale: answers the version request (9C), the clock (98, with its time frame), set user (9A)
 * and delete users (A1) with B0, a history request (9B) with its stored records (A0) then A9, and a
 * firmware upgrade request (9D) with ready (A7), then each 16-byte package (AD) with the next index
 * (A1) and, after the last, the result (A2).
 * Frames from the phone starting AB are decrypted (XOR from byte 3 with 16 15 14 13 12 11).
 */
public class FakeScale extends FakeBleDevice {
    private static final byte[] KEY = {0x16, 0x15, 0x14, 0x13, 0x12, 0x11};
    /** Shared by every scale, so readings never repeat a time (the library drops repeats). */
    private static long lastTime;

    private final List<byte[]> records = new ArrayList<>();
    private volatile byte[] user;
    private boolean lb;
    private byte[] firmware = new byte[0];

    public FakeScale(String mac) {
        super(BleType.SCALE, mac);
        BluetoothGattService info = new BluetoothGattService(UUID.fromString(s("180a")), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic fw = new BluetoothGattCharacteristic(UUID.fromString(s("2a26")),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        fw.setValue("1.0.2");
        info.addCharacteristic(fw);
        addService(info);
    }

    public static byte[] decrypt(byte[] b) {
        byte[] d = b.clone();
        if ((d[0] & 0xFF) == 0xAB) {
            for (int i = 3; i < d.length; i++) d[i] ^= KEY[(i - 3) % 6];
        }
        return d;
    }

    /** Decrypted frames the phone wrote with this command byte. */
    public List<byte[]> written(int cmd) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] w : writes()) {
            if (w.length > 2 && (w[2] & 0xFF) == cmd) out.add(decrypt(w));
        }
        return out;
    }

    /** The last set-user frame (decrypted), or null. */
    public byte[] lastUser() {
        return user;
    }

    /** The firmware received by the last upgrade. */
    public byte[] firmware() {
        return firmware;
    }

    public void setUnitLb(boolean lb) {
        this.lb = lb;
    }

    public void wake() {
        notify(0, 0x8D, 0x00, 0x90);
    }

    public void sleep() {
        notify(0, 0x8D, 0x00, 0x91);
    }

    /** A live measurement (0x9E) of this weight (kg) and impedance (ohm); fat % from the user set on the scale. */
    public void stepOn(float kg, int ohm) {
        notify(0, record(0x9E, kg, ohm, nextTime(), lb ? 0x01 : 0x00));
    }

    /** A stored reading sent on the next history request; suspect ones carry 0xAA in byte 18. */
    public synchronized void addOfflineRecord(float kg, int ohm, boolean suspect) {
        records.add(record(0xA0, kg, ohm, nextTime(), suspect ? 0xAA : 0x00));
    }

    private static synchronized Calendar nextTime() {
        long now = Calendar.getInstance().getTimeInMillis() / 1000 * 1000;
        lastTime = Math.max(now, lastTime + 1000);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(lastTime);
        return c;
    }

    /** Fat % from the user frame (sex 0 = male, age, height) by a plain impedance formula; 0 without a user. */
    private float fat(float kg, int ohm) {
        byte[] u = user;
        if (u == null || ohm <= 0 || kg <= 0) return 0;
        boolean male = u[10] == 0;
        float h = u[12] & 0xFF, hr = h * h / ohm;
        float ffm = male ? -10.68f + 0.65f * hr + 0.26f * kg + 0.02f * ohm : -9.53f + 0.69f * hr + 0.17f * kg + 0.02f * ohm;
        return Math.max(5f, Math.min(50f, (kg - ffm) / kg * 100f));
    }

    private byte[] record(int cmd, float kg, int ohm, Calendar t, int lastByte) {
        int w = Math.round(kg * 10), f = Math.round(fat(kg, ohm) * 10), y = t.get(Calendar.YEAR);
        int wd = t.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : t.get(Calendar.DAY_OF_WEEK) - 1;
        return new byte[]{(byte) 0x8D, 0x10, (byte) cmd, 0x01, (byte) w, (byte) (w >> 8), (byte) f, (byte) (f >> 8),
                (byte) y, (byte) (y >> 8), (byte) (t.get(Calendar.MONTH) + 1), (byte) t.get(Calendar.DAY_OF_MONTH),
                (byte) t.get(Calendar.HOUR_OF_DAY), (byte) t.get(Calendar.MINUTE), (byte) t.get(Calendar.SECOND), (byte) wd,
                (byte) ohm, (byte) (ohm >> 8), (byte) lastByte};
    }

    @Override
    protected void onWrite(byte[] raw) {
        if (raw.length == 20 && (raw[0] & 0xFF) == 0xAD) {
            onOtaPackage(raw);
            return;
        }
        byte[] b = decrypt(raw);
        if (b.length < 3 || (b[0] & 0xFF) != 0xAB) return;
        switch (b[2] & 0xFF) {
            case 0x9C:
                notifyLater(0, (byte) 0x8D, 0x08, (byte) 0x9C, 0x02, 0x01, 0x05, 0x01, 0x00, 0x01, 0x00, 0x01);
                break;
            case 0x98:
                // The scale reports its (now set) time; this frame carries the year high byte first.
                if (b.length >= 11) notifyLater(0, (byte) 0x8D, 0x08, (byte) 0x98, b[4], b[3], b[5], b[6], b[7], b[8], b[9], b[10]);
                break;
            case 0x9A:
                user = b;
                notifyLater(0, (byte) 0x8D, 0x00, (byte) 0xB0);
                break;
            case 0xA1:
                user = null;
                notifyLater(0, (byte) 0x8D, 0x00, (byte) 0xB0);
                break;
            case 0x9D:
                firmware = new byte[(b[4] & 0xFF) | (b[5] & 0xFF) << 8];
                notifyLater(0, 0x8D, 0x01, 0xA7, 0x00);
                break;
            case 0x9B:
                if ((b[1] & 0xFF) == 0x07) sendHistory();
                break;
            default:
                break;
        }
    }

    /** Package frame: AD, XOR of bytes 2-19 (taken with the raw index low byte), index low + 0x90, index high, 16 bytes. */
    private void onOtaPackage(byte[] p) {
        int index = ((p[2] & 0xFF) - 0x90 & 0xFF) | (p[3] & 0xFF) << 8;
        byte cs = (byte) index;
        for (int i = 3; i < 20; i++) cs ^= p[i];
        if (cs != p[1]) {
            notifyLater(0, 0x8D, 0x03, 0xA1, index, index >> 8, 0x01);
            return;
        }
        System.arraycopy(p, 4, firmware, index * 16, Math.min(16, firmware.length - index * 16));
        int next = index + 1;
        if (next * 16 >= firmware.length) notifyLater(0, 0x8D, 0x02, 0xA2, 0x00, 0x9D);
        else notifyLater(0, 0x8D, 0x03, 0xA1, next, next >> 8, 0x00);
    }

    private synchronized void sendHistory() {
        for (byte[] r : records) notifyLater(0, r);
        records.clear();
        notifyLater(0, (byte) 0x8D, 0x00, (byte) 0xA9);
    }
}
