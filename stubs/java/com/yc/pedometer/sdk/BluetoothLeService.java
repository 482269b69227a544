// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: the band's GATT link.
// Own frame set (first byte = code). Phone -> band on 33f1: B1 sync steps, B2 sync sleep, B3 user
// (height, weight, ...), B4 read version, B5 sync rate, B6 clock (yearH yearL M D h m s), B7 vibrate,
// B8 APDU, B9 close channel. Band -> phone on 33f2: E1 steps(3 BE) metres(2 BE) kcal(2 BE);
// E2 deepMin(2 BE) lightMin(2 BE) awakeCount; E4 version; E5 rate status; E6 clock set;
// E7 systolic diastolic status (blood pressure, sent by the band after its own measurement).
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.CalendarUtils;

import java.util.Calendar;
import java.util.UUID;

public class BluetoothLeService {
    static final UUID SERVICE = UUID.fromString("000055ff-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("000033f2-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("000033f1-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private BluetoothGatt gatt;
    private ICallback callback;
    private Handler rssiHandler;

    BluetoothLeService(Context context) {
        this.context = context;
    }

    public void setICallback(ICallback callback) { this.callback = callback; }
    public void setRssiHandler(Handler handler) { this.rssiHandler = handler; }

    void connect(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        if (gatt != null) gatt.close();
        gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        if (gatt != null) gatt.disconnect();
    }

    public void onDestroy() {
        if (gatt != null) gatt.close();
        gatt = null;
    }

    public void readRssi() {
        if (gatt != null) gatt.readRemoteRssi();
    }

    boolean write(byte[] data) {
        BluetoothGattService s = gatt == null ? null : gatt.getService(SERVICE);
        BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(WRITE);
        if (c == null) return false;
        c.setValue(data);
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return gatt.writeCharacteristic(c);
    }

    private void result(int status) {
        if (callback != null) callback.OnResult(true, status);
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    void onBandData(byte[] b) {
        if (b == null || b.length == 0) return;
        DataProcessing dp = DataProcessing.getInstance(context);
        switch (b[0] & 0xFF) {
            case 0xE1:
                if (b.length < 8) return;
                int steps = ((b[1] & 0xFF) << 16) | u16(b, 2);
                if (dp.stepListener != null) dp.stepListener.onStepChange(new StepOneDayAllInfo(steps, u16(b, 4) / 1000f, u16(b, 6)));
                result(2);
                break;
            case 0xE2:
                if (b.length < 6) return;
                UTESQLOperate.getInstance(context).saveSleepInfo(CalendarUtils.getCalendar(0), new SleepTimeInfo(u16(b, 1), u16(b, 3), b[5] & 0xFF));
                if (dp.sleepListener != null) dp.sleepListener.onSleepChange();
                result(5);
                break;
            case 0xE4:
                result(7);
                break;
            case 0xE5:
                if (b.length < 3) return;
                if (dp.rateListener != null) dp.rateListener.onRateChange(b[1] & 0xFF, b[2] & 0xFF);
                result(23);
                break;
            case 0xE6:
                result(6);
                break;
            case 0xE7:
                if (b.length < 4) return;
                if (dp.bloodPressureListener != null) dp.bloodPressureListener.onBloodPressureChange(b[1] & 0xFF, b[2] & 0xFF, b[3] & 0xFF);
                break;
            default:
                if (callback != null) callback.OnDataResult(true, b[0] & 0xFF, b);
        }
    }

    private void syncTime() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        write(new byte[]{(byte) 0xB6, (byte) (y >> 8), (byte) y, (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)});
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                g.close();
                if (g == gatt) gatt = null;
                result(19);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService s = g.getService(SERVICE);
            BluetoothGattCharacteristic n = s == null ? null : s.getCharacteristic(NOTIFY);
            if (n == null) return;
            g.setCharacteristicNotification(n, true);
            result(20);
            // The band's clock is set on every connect.
            syncTime();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            if (NOTIFY.equals(c.getUuid())) onBandData(c.getValue());
        }
    };
}
