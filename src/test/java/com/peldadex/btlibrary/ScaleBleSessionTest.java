/*
 * Runs a whole scale session through BtBleManager and ScaleBle against a FakeScale, using
 * Robolectric's Bluetooth shadows: each test connects, then the scale sends frames while the
 * library writes commands back. The two callback fields at the bottom drive the session as an app
 * would. A wake starts a clock sync, the time reply starts sending the user, and a successful user
 * update starts the history request, so a single wake() runs the whole chain. Results go into
 * lists and a volatile flag that FakeBleDevice.await polls while it runs the main looper, where
 * the fake posts its answers.
 */
package com.peldadex.btlibrary;

import static com.peldadex.devices.FakeBleDevice.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.peldadex.btlibrary.btble.ble.BlueToothAgency;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.model.BleType;
import com.peldadex.btlibrary.btble.impl.BtBleManager;
import com.peldadex.btlibrary.btble.impl.scale.ScaleBle;
import com.peldadex.btlibrary.btble.impl.scale.callback.IMeasureResultCallback;
import com.peldadex.btlibrary.btble.impl.scale.model.OfflineMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleMeasureResult;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.btble.impl.scale.upgrade.FirmwareUpgradeCallback;
import com.peldadex.devices.FakeBleDevice;
import com.peldadex.devices.FakeScale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A scale session through ScaleBle and the scale stand-in, wired as the app wires it. */
@RunWith(RobolectricTestRunner.class)
public class ScaleBleSessionTest {
    /**
     * Used to advertise, to connect and to check the scanned address, so all three must agree.
     */
    private static final String MAC = "C0:11:22:33:44:55";
    /**
     * Callbacks add to these lists while the test polls them, hence copy-on-write lists; JUnit
     * builds a new test object for each method, so each test starts empty.
     */
    private final List<ScaleMeasureResult> results = new CopyOnWriteArrayList<>();
    private final List<OfflineMeasureResult> records = new CopyOnWriteArrayList<>();
    private final List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
    /**
     * Only onDisConnected sets this flag; it is volatile so the await condition sees the write.
     */
    private volatile boolean disconnected;
    private BtBleManager manager;
    private ScaleBle ble;

    /**
     * Runs after every test, even a failed one; manager stays null if the test failed before
     * getInstance, hence the check.
     */
    @After
    public void release() {
        if (manager != null) manager.releaseOnActivityDestroy();
    }

    @Test
    public void scanConnectSyncMeasureAndHistory() {
        FakeScale scale = connect();

        // wake -> clock -> scale time -> user -> B0 -> history request -> records, A9
        scale.addOfflineRecord(69.8f, 510, true);
        // The record must be queued before wake, because the fake sends queued records when the
        // history request arrives; 12 s leaves room for the clock, time, user and history
        // exchange.
        scale.wake();
        assertTrue(await(() -> !records.isEmpty(), 12000));
        // The record was queued with true, so it must arrive flagged as suspected.
        assertTrue(records.get(0).isSuspectedData());
        assertEquals(69.8f, records.get(0).getWeight(), 0.01f);
        byte[] userFrame = scale.lastUser();
        // The id from toBtId("123") is 00:00:00:00:00:01:23, and its last two pairs appear as 0x01
        // at index 8 and 0x23 at index 9; height 175 is above 127, so it is stored as a negative
        // signed byte and needs & 0xFF.
        assertEquals(0x01, userFrame[8]);
        assertEquals(0x23, userFrame[9]);
        assertEquals(175, userFrame[12] & 0xFF);

        scale.stepOn(70.5f, 500);
        // The ACK sent in measureCallback for this result is one of the 0xA3 writes counted below.
        assertTrue(await(() -> !results.isEmpty(), 3000));
        ScaleMeasureResult r = results.get(0);
        assertEquals(70.5f, r.getWeight(), 0.01f);
        assertEquals("kg", r.getWeightUnit());
        assertEquals(500f, r.getResistance(), 0f);
        // 70.5 kg / 1.75² m = 23.02, so 23.0 within 0.01 means the BMI is kept to one decimal.
        assertEquals(23.0f, r.getBmi(), 0.01f);
        // The result carries the id set in connect().
        assertEquals("00:00:00:00:00:01:23", r.getBtId());
        // Only plausibility bounds and the muscle ordering are checked here; exact
        // body-composition values are checked in ScaleFrameRulesTest.
        assertTrue(r.getFat() > 5 && r.getWaterRate() > 40 && r.getBmr() > 1200 && r.getMuscleVolume() > r.getSkeletalMuscle());

        // The library acknowledges the frame and the app acknowledges the result: both go out encrypted.
        assertTrue(await(() -> scale.written(0xA3).size() >= 2, 4000));
        // writes() holds frames as sent, so each 0xA3 frame must equal the encrypted form, in
        // which the plain AB 02 A3 00 ends in 0x16.
        for (byte[] raw : scale.writes()) {
            if ((raw[2] & 0xFF) == 0xA3) assertArrayEquals(new byte[]{(byte) 0xAB, 0x02, (byte) 0xA3, 0x16}, raw);
        }

        // A lost link reported with a failure status still reaches the app.
        scale.dropLink(8);
        // Status 8 is not success, yet onDisConnected must still fire; the fake posts the
        // disconnect to the main looper, so the test waits instead of asserting at once.
        assertTrue(await(() -> disconnected, 2000));
        assertFalse(ble.isConnected());
    }

    @Test
    public void firmwareUpgradeSendsTheFileInPackages() throws Exception {
        FakeScale scale = connect();
        // The values i*7 for i below 40 are all distinct after wrapping to bytes, so a skipped or
        // reordered package changes the comparison.
        byte[] file = new byte[40];
        for (int i = 0; i < file.length; i++) file[i] = (byte) (i * 7);
        // The file is written as scale_firmware.bin in the app's files directory before the
        // upgrade is requested, and the bytes the scale receives must equal it.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "scale_firmware.bin").toPath(), file);
        List<Integer> percents = new CopyOnWriteArrayList<>();
        // -2 means no result yet; a one-element array lets the anonymous callback store the
        // result.
        int[] result = {-2};
        ble.registerFirmwareUpgradeCallback(new FirmwareUpgradeCallback() {
            @Override
            public void onUpgradeResponse(int percent) {
                percents.add(percent);
            }

            @Override
            public void onUpgradeResult(int res, int type) {
                result[0] = res;
            }

            @Override
            public void onLowPower() {
            }
        });
        ble.requestScaleFirmwareUpgrade();
        assertTrue(await(() -> result[0] != -2, 15000));
        // 0 is the result code this test requires.
        assertEquals(0, result[0]);
        assertArrayEquals(file, scale.firmware());
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
    }

    @Test
    public void scaleWithoutDeviceInformationServiceConnects() {
        // Unlike connect(), no callbacks are registered and no scan runs; the MAC is connected
        // directly.
        FakeBleDevice.enableBluetooth();
        // Built from the SCALE configuration, this device has only the main service, unlike
        // FakeScale.
        FakeBleDevice plain = new FakeBleDevice(BleType.SCALE, MAC);
        manager = BtBleManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        ble = (ScaleBle) manager.switchBle(BleType.SCALE);
        ble.startConnect(MAC);
        assertTrue(await(ble::isConnected, 5000));
        // Its notifications are enabled and the version request goes out.
        assertTrue(await(() -> !plain.writes().isEmpty(), 3000));
    }

    /** Scans for the scale stand-in and connects to it, as the app does. */
    private FakeScale connect() {
        // Bluetooth is enabled before the manager is built, and the assertion checks that the
        // library sees the adapter as on.
        FakeBleDevice.enableBluetooth();
        assertTrue(BlueToothAgency.getInstance().isBluetoothOpen());
        FakeScale scale = new FakeScale(MAC);
        // measureCallback reads this user again through getUser(), so these values feed the user
        // frame, the BMI and the history request.
        ScaleUser user = ScaleUser.getUser();
        user.setBtId(ScaleUser.toBtId("123"));
        user.setSex(0);
        user.setAge(30);
        user.setHeight(175);
        user.setWeight(70f);
        user.setRoleType(0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = BtBleManager.getInstance(activity);
        ble = (ScaleBle) manager.switchBle(BleType.SCALE);
        ble.registerConnectCallback(connectCallback);
        ble.registerMeasureResultCallback(measureCallback);

        ble.startScan(found::add);
        // advertise() waits for the scan started above to be registered, then reports the scale to
        // it.
        assertTrue(scale.advertise());
        assertTrue(await(() -> !found.isEmpty(), 2000));
        assertEquals(MAC, found.get(0).getAddress());
        ble.stopScan();

        ble.startConnect(MAC);
        assertTrue(await(ble::isConnected, 5000));
        return scale;
    }

    private final ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onConnected(BluetoothDevice device) {
        }

        @Override
        public void onScaleWake() {
            // Answers the scale's wake with the clock sync.
            ble.syncSystemClock();
        }

        @Override
        public void onScaleSleep() {
        }

        @Override
        public void onDisConnected() {
            disconnected = true;
        }
    };

    private final IMeasureResultCallback measureCallback = new IMeasureResultCallback() {
        @Override
        public void onReceiveMeasureResult(ScaleMeasureResult result) {
            results.add(result);
            // Acknowledges each delivered result; this is the app-side 0xA3 write the session test
            // waits for.
            ble.sendMesureACK();
        }

        @Override
        public void onFatMeasureError(int error) {
        }

        @Override
        public void onWeightOverLoad() {
        }

        @Override
        public void onReceiveTime(long time) {
            // The scale's time reply is the signal to send the user frame.
            ble.setUserInfo(ScaleUser.getUser());
        }

        @Override
        public void onReceiveHistoryRecord(OfflineMeasureResult result) {
            records.add(result);
        }

        @Override
        public void onHistoryDownloadDone() {
        }

        @Override
        public void updateUserInfoSuccess() {
            // History is requested for the id that was just sent in the user frame.
            ble.requestHistoryRecords(ScaleUser.getUser().getBtId());
        }
    };
}
