package com.peldadex.btlibrary;

import static com.peldadex.devices.FakeBleDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.model.BleType;
import com.peldadex.btlibrary.btble.impl.BtBleManager;
import com.peldadex.btlibrary.btble.impl.buc.BucAnalyzerBle;
import com.peldadex.btlibrary.btble.impl.buc.callback.BucError;
import com.peldadex.btlibrary.btble.impl.buc.callback.BucResultCallback;
import com.peldadex.btlibrary.btble.impl.buc.model.CholResult;
import com.peldadex.btlibrary.btble.impl.buc.model.GluResult;
import com.peldadex.btlibrary.btble.impl.buc.model.UaResult;
import com.peldadex.btlibrary.btble.impl.ecg.EcgBle;
import com.peldadex.btlibrary.btble.impl.ecg.callback.EcgResultCallback;
import com.peldadex.btlibrary.btble.impl.ecg.model.EcgResult;
import com.peldadex.btlibrary.btble.impl.ichoice.IChoiceBle;
import com.peldadex.btlibrary.btble.impl.ichoice.callback.IChoiceResultCallback;
import com.peldadex.btlibrary.btble.impl.ichoice.model.IChoiceResult;
import com.peldadex.btlibrary.btble.impl.ict.IctBle;
import com.peldadex.btlibrary.btble.impl.ict.callbcak.IctResultCallback;
import com.peldadex.btlibrary.btble.impl.ict.model.IctResult;
import com.peldadex.btlibrary.btble.impl.tmm.TmmBle;
import com.peldadex.btlibrary.btble.impl.tmm.callback.TmmResultCallback;
import com.peldadex.btlibrary.btble.impl.tmm.model.TmmResult;
import com.peldadex.btlibrary.btble.impl.tmm.callback.TmmError;
import com.peldadex.btlibrary.btble.impl.wristband.WristbandBle;
import com.peldadex.btlibrary.btble.impl.wristband.callback.WristbandResultCallback;
import com.peldadex.btlibrary.btble.impl.wristband.model.SleepResult;
import com.peldadex.btlibrary.btble.impl.wristband.model.StepResult;
import com.peldadex.devices.FakeBleDevice;
import com.peldadex.devices.FakeWristband;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each other family through BtBleManager.switchBle: one frame from its device to its callback.
 * A plain Application, as a caller of the library has: the library itself initialises its SpUtil.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceFamiliesTest {
    private static final String MAC = "C0:22:33:44:55:66";
    private final List<Object> got = new CopyOnWriteArrayList<>();
    private BtBleManager manager;

    @Before
    public void start() {
        FakeBleDevice.enableBluetooth();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = BtBleManager.getInstance(activity);
    }

    @After
    public void release() {
        manager.releaseOnActivityDestroy();
    }

    /** Switches to the type, connects its stand-in and returns it. */
    private FakeBleDevice connect(BleType type) {
        FakeBleDevice dev = new FakeBleDevice(type, MAC);
        BleManager ble = manager.switchBle(type);
        ble.startConnect(MAC);
        assertTrue(await(ble::isConnected, 5000));
        return dev;
    }

    @Test
    public void bloodPressureResultAndClockRequest() {
        FakeBleDevice dev = connect(BleType.ICT);
        IctBle.getInstance().registerMeasureResultCallback(new IctResultCallback() {
            public void onMeasuring(int v) { }
            public void onReceiveResult(IctResult r) { got.add(r); }
        });
        dev.notify(0, 0x0C, 0, 120, 0, 80, 0, 0, 0, 72);
        assertEquals(1, got.size());
        IctResult r = (IctResult) got.get(0);
        assertEquals(120, r.getSystolicPressure());
        assertEquals(80, r.getDiastolicPressure());
        assertEquals(72, r.getPulse());
        // The meter's clock request is answered with the clock frame.
        dev.notify(0, 0xFF, 0x00, 0x01);
        assertTrue(await(() -> dev.writes().stream().anyMatch(w -> w.length == 14 && (w[2] & 0xFF) == 0xDD), 2000));
    }

    @Test
    public void ecgTouchAndBatteryFollowTheFrames() {
        FakeBleDevice dev = connect(BleType.ECG);
        EcgBle.getInstance().registerMeasureResultCallback(new EcgResultCallback() {
            public void onReceiveResult(EcgResult r) { got.add(r); }
            public void onReceiveTouchStatus(boolean t) { got.add(t); }
            public void onReceiveBatteryPower(int b) { got.add(b); }
        });
        dev.notify(1, 0x01);
        dev.notify(2, 85);
        assertEquals(true, got.get(0));
        assertEquals(85, got.get(1));
    }

    @Test
    public void oximeterResultAfterTheStartCommand() {
        FakeBleDevice dev = connect(BleType.OXIMETER);
        IChoiceBle.getInstance().registerMeasureResultCallback(new IChoiceResultCallback() {
            public void onMeasuring(int o) { }
            public void onReceiveResult(IChoiceResult r) { got.add(r); }
        });
        assertTrue(await(() -> dev.writes().stream().anyMatch(w -> w.length == 7 && (w[0] & 0xFF) == 0xAA && (w[3] & 0xFF) == 0xB1), 2000));
        dev.notify(0, 0x55, 0xAA, 0x00, 98, 131, 98 + 131);
        IChoiceResult r = (IChoiceResult) got.get(0);
        assertEquals(98, r.getBloodOxygen());
        assertEquals(131, r.getPulse());
    }

    @Test
    public void thermometerResultIsAcknowledged() {
        FakeBleDevice dev = connect(BleType.THERMOMETER);
        TmmBle.getInstance().registerMeasureResultCallback(new TmmResultCallback() {
            public void onRecceiveResult(TmmResult r) { got.add(r); }
            public void onDevicePoweroff() { }
            public void onDeviceError(TmmError e) { }
        });
        dev.notify(0, 0xFF, 0x01, 0x01, 0x6F);
        assertEquals(36.7f, ((TmmResult) got.get(0)).getTemperature(), 0.001f);
        assertTrue(await(() -> dev.writes().stream().anyMatch(w -> w.length == 2 && (w[0] & 0xFF) == 0xFD && w[1] == 0x29), 2000));
    }

    @Test
    public void analyzerGlucoseAndErrorCodes() {
        FakeBleDevice dev = connect(BleType.BUC_ANALYZER);
        BucAnalyzerBle.getInstance().registerMeasureResultCallback(new BucResultCallback() {
            public void onReceiveGluResult(GluResult r) { got.add(r); }
            public void onReceiveUaResult(UaResult r) { }
            public void onReceiveCholResult(CholResult r) { }
            public void onError(BucError e) { got.add(e); }
        });
        // The analyser skips the first packet after a reset, so a packet may need a resend.
        for (int i = 0; i < 3 && got.isEmpty(); i++) dev.notify(0, 0x00, 0x41, 0x2C, 24, 5, 6, 7, 8, 9);
        assertEquals(30.0f, ((GluResult) got.get(0)).getGlu(), 0.001f);
        for (int i = 0; i < 3 && got.size() < 2; i++) dev.notify(0, 0x00, 0xA5);
        assertEquals(BucError.TOO_HIGH, got.get(1));
    }

    @Test
    public void wristbandStepsSleepPulseAndBloodPressure() {
        FakeWristband band = new FakeWristband(MAC);
        band.setSteps(8000, 5600, 320);
        band.setSleep(135, 315, 2);
        band.setRate(142);
        WristbandBle ble = (WristbandBle) manager.switchBle(BleType.WRISTBAND);
        ble.registerMeasureResultCallback(new WristbandResultCallback() {
            public void onReceiveStepResult(StepResult r) { got.add(r); }
            public void onReceiveStepFinished() { }
            public void onReceiveSleep(SleepResult r) { got.add(r); }
            public void onReceiveSleepFinished() { }
            public void onReceivePulse(int p) { got.add(p); }
            public void onReceivePulseFinished() { }
            public void onReceiveBloodPressure(int s, int d) { got.add(s + "/" + d); }
        });
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        ble.startScan(found::add);
        assertTrue(band.advertise());
        assertTrue(await(() -> got.size() >= 2, 5000));
        assertEquals(MAC, found.get(0).getAddress());
        StepResult steps = (StepResult) got.get(0);
        assertEquals(8000, steps.getSteps());
        assertEquals(5.6f, steps.getDistance(), 0.001f);
        SleepResult sleep = (SleepResult) got.get(1);
        assertEquals(7.5f, sleep.getTotalHour(), 0.001f);
        assertEquals(2, sleep.getDeepHour());
        assertEquals(15, sleep.getDeepMinute());
        ble.syncPulse();
        assertTrue(await(() -> got.size() >= 3, 5000));
        assertEquals(142, got.get(2));
        band.notify(0, 0xE7, 150, 95, 0);
        assertEquals("150/95", got.get(3));
    }
}
