/*
 * Runs the device families of the Bluetooth library through BtBleManager. A test switches the
 * manager to a BleType, connects a FakeBleDevice or FakeWristband at a fixed address and registers
 * that family's result callback. It then pushes notification frames and checks both the parsed
 * results and the bytes the library writes back. Every callback appends to the shared got list, so
 * the order of entries shows the order of the callbacks; the list is a CopyOnWriteArrayList
 * because await polls it while results may arrive on other threads. The last tests call the
 * auto-connecting servers and the foreground check directly.
 */
package com.peldadex.btlibrary;

import static com.peldadex.devices.FakeBleDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Looper;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BlueToothServer;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BtAutoGattListener;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BtScanLollipopAndAutoGattListener;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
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
import com.peldadex.btlibrary.btble.impl.wristband.WristbandMessageAnalyser;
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

import java.util.Collections;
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
    private Activity activity;

    @Before
    public void start() {
        // Bluetooth is switched on before the activity and the manager are created.
        FakeBleDevice.enableBluetooth();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = BtBleManager.getInstance(activity);
    }

    @After
    public void release() {
        // JUnit runs this after every test, failed or not, so the manager is released each time.
        manager.releaseOnActivityDestroy();
    }

    /** Switches to the type, connects its stand-in and returns it. */
    private FakeBleDevice connect(BleType type) {
        FakeBleDevice dev = new FakeBleDevice(type, MAC);
        BleManager ble = manager.switchBle(type);
        ble.startConnect(MAC);
        // Waits up to 5 s, and the test fails if the link never comes up.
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
        // The result is checked right after notify with no await, so this family reaches its
        // callback within the notify call.
        dev.notify(0, 0x0C, 0, 120, 0, 80, 0, 0, 0, 72);
        assertEquals(1, got.size());
        IctResult r = (IctResult) got.get(0);
        assertEquals(120, r.getSystolicPressure());
        assertEquals(80, r.getDiastolicPressure());
        assertEquals(72, r.getPulse());
        // The meter's clock request is answered with the clock frame.
        dev.notify(0, 0xFF, 0x00, 0x01);
        // The reply is awaited as a 14-byte write whose third byte is 0xDD.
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
        // The touch frame comes before the battery frame, so the touch status is the first entry
        // in got and the battery level the second.
        dev.notify(1, 0x01);
        dev.notify(2, 85);
        assertEquals(true, got.get(0));
        assertEquals(85, got.get(1));
        // Two 3-byte groups of samples would be AB CD EF AB CD EF; a short last group gives its whole value.
        dev.notify(0, 0x00, 0x00, 0xAB, 0xCD, 0xEF, 0xAB, 0xCD);
        // The sample frame follows the two status frames, which makes its result the third entry.
        List<Float> samples = ((EcgResult) got.get(2)).getResults();
        assertEquals(3, samples.size());
        assertEquals(1.615f, samples.get(2), 0.0001f);
    }

    @Test
    public void oximeterResultAfterTheStartCommand() {
        FakeBleDevice dev = connect(BleType.OXIMETER);
        IChoiceBle.getInstance().registerMeasureResultCallback(new IChoiceResultCallback() {
            public void onMeasuring(int o) { }
            public void onReceiveResult(IChoiceResult r) { got.add(r); }
        });
        // The result frame is sent only after the library's 7-byte start command, with 0xAA first
        // and 0xB1 fourth, has been seen.
        assertTrue(await(() -> dev.writes().stream().anyMatch(w -> w.length == 7 && (w[0] & 0xFF) == 0xAA && (w[3] & 0xFF) == 0xB1), 2000));
        // The last byte is written as 98 + 131, the sum of the two value bytes.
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
        // After the result, the library is expected to write the two-byte reply 0xFD 0x29.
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
        // The error frame is sent the same way until a second entry appears.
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
        ble.registerMeasureResultCallback(bandCallback);
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        ble.startScan(found::add);
        assertTrue(band.advertise());
        // Steps and sleep arrive after connecting without any sync call from the test, so the test
        // waits for two entries.
        assertTrue(await(() -> got.size() >= 2, 5000));
        assertEquals(MAC, found.get(0).getAddress());
        StepResult steps = (StepResult) got.get(0);
        assertEquals(8000, steps.getSteps());
        // The 5600 given to the band reads back as a distance of 5.6.
        assertEquals(5.6f, steps.getDistance(), 0.001f);
        SleepResult sleep = (SleepResult) got.get(1);
        // The figures match 135 + 315 = 450 minutes as 7.5 hours in total, and 135 minutes as 2 h
        // 15 min of deep sleep.
        assertEquals(7.5f, sleep.getTotalHour(), 0.001f);
        assertEquals(2, sleep.getDeepHour());
        assertEquals(15, sleep.getDeepMinute());
        // Pulse comes only after an explicit syncPulse, and it lands as the third entry.
        ble.syncPulse();
        assertTrue(await(() -> got.size() >= 3, 5000));
        assertEquals(142, got.get(2));
        // The blood-pressure frame is read straight after notify, so its string is the fourth
        // entry.
        band.notify(0, 0xE7, 150, 95, 0);
        assertEquals("150/95", got.get(3));
    }

    /**
     * Shared by the wristband tests; blood pressure is stored as an "s/d" string so that one list
     * can hold every kind of result.
     */
    private final WristbandResultCallback bandCallback = new WristbandResultCallback() {
        public void onReceiveStepResult(StepResult r) { got.add(r); }
        public void onReceiveStepFinished() { }
        public void onReceiveSleep(SleepResult r) { got.add(r); }
        public void onReceiveSleepFinished() { }
        public void onReceivePulse(int p) { got.add(p); }
        public void onReceivePulseFinished() { }
        public void onReceiveBloodPressure(int s, int d) { got.add(s + "/" + d); }
    };

    @Test
    public void wristbandSyncsAgainAfterReleaseAndInit() {
        FakeWristband band = new FakeWristband(MAC);
        band.setSteps(1200, 900, 40);
        WristbandBle ble = (WristbandBle) manager.switchBle(BleType.WRISTBAND);
        // Calling release and then init on the same instance must leave it able to scan, connect
        // and sync again.
        ble.release();
        ble.init(activity);
        ble.registerMeasureResultCallback(bandCallback);
        // The scan callback ignores devices, since only the step result is checked.
        ble.startScan(d -> { });
        assertTrue(band.advertise());
        assertTrue(await(() -> !got.isEmpty(), 5000));
        assertEquals(1200, ((StepResult) got.get(0)).getSteps());
    }

    @Test
    public void wristbandStepFrameReachesTheCallback() {
        WristbandMessageAnalyser.getInstance().registerMeasureResultCallback(bandCallback);
        // The analyser singleton is fed a raw frame on channel 0 with no link at all, so this
        // checks the parsing alone.
        WristbandMessageAnalyser.getInstance().onReceiveBleMessage(Channel.CHANNEL_0,
                new byte[]{(byte) 0xB1, 0, 0, 6, 15, 9, 0, 0, 0, 0, 0x1F, 0x40});
        assertEquals(8000, ((StepResult) got.get(0)).getSteps());
    }

    /** The auto-connecting servers let go of a device without the service, and of an old link on a new connect. */
    @Test
    public void autoConnectServersConnectAgain() {
        manager.switchBle(BleType.ICT);
        FakeBleDevice other = new FakeBleDevice(new BleConfigure("eBlood-Pressure", "0000abcd-0000-1000-8000-00805f9b34fb",
                new String[]{"0000fff4-0000-1000-8000-00805f9b34fb"}, "0000fff3-0000-1000-8000-00805f9b34fb"), "C0:22:33:44:55:01");
        FakeBleDevice meter = new FakeBleDevice(BleType.ICT, "C0:22:33:44:55:02");
        // Both kinds of server run through the same sequence in the loop.
        BlueToothServer[] servers = {new BtAutoGattListener(activity), new BtScanLollipopAndAutoGattListener(activity)};
        for (BlueToothServer server : servers) {
            server.startConnectDevice(other.device);
            // Idling lets the connect attempt settle before the test asserts that there is no
            // connection.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(server.getConnectState());
            server.startConnectDevice(meter.device);
            assertTrue(await(server::getConnectState, 3000));
            // dropLink(0) cuts the link from the device side, and the server must then report
            // itself disconnected.
            meter.dropLink(0);
            assertTrue(await(() -> !server.getConnectState(), 3000));
            // The dropped link's GATT is kept so the test can see the next connect close it.
            BluetoothGatt old = meter.gatt();
            server.startConnectDevice(meter.device);
            assertTrue(shadowOf(old).isClosed());
        }
        // The servers are released only after the loop has run for both of them.
        for (BlueToothServer server : servers) server.release();
    }

    @Test
    public void backgroundedAppIsNotForeground() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The platform lists the app's own task even when the app is in the background.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        // With the process marked IMPORTANCE_CACHED, isForeground must answer false even though
        // the task list shows the app on top.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        BlueToothServer server = BlueToothServer.getInstance(activity);
        assertFalse(server.isForeground(activity));
        // Only the importance of the same process object changes, so the answer turns on that
        // value alone.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertTrue(server.isForeground(activity));
    }
}
