// Stand-in for the Bluetooth LE devices the library talks to (scale, ICT, ECG, iChoice, TMM, BUC,
// wristband), built on Robolectric's Bluetooth shadows. Test scope only.
package com.peldadex.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
import com.peldadex.btlibrary.btble.ble.model.BleType;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * A BLE peripheral for Robolectric tests, built from a BtBleManager device configuration (name,
 * service, notify and write characteristics).
 * <pre>
 * FakeBleDevice.enableBluetooth();                // the adapter starts disabled: call before the library starts
 * FakeScale scale = new FakeScale("C0:11:22:33:44:55");
 * scale.advertise();                              // shows in the running LE scans (waits up to 3 s for one)
 * // the app calls startConnect(mac) (or auto-connects a bound MAC): connectGatt is accepted later
 * FakeBleDevice.await(scale::isConnected, 5000);  // real-time wait that idles the main looper
 * scale.wake();                                   // 8D 00 90; the scale then answers clock, user, history...
 * scale.stepOn(70.5f, 500);                       // a 0x9E measurement built from weight (kg) and impedance (ohm)
 * scale.addOfflineRecord(69.8f, 510, true);       // sent on the next history request (true = suspect)
 * scale.sleep();                                  // 8D 00 91
 * scale.writes(); scale.written(0x98);            // every frame the phone wrote / decrypted frames of one command
 * scale.dropLink(8);                              // the link fails with a GATT status
 * Other families: new FakeBleDevice(BleType.ICT, mac) (ECG, OXIMETER, THERMOMETER, BUC_ANALYZER),
 * then dev.notify(channel, frame...) sends a frame on read characteristic number channel;
 * new FakeWristband(mac).setSteps(...)/setSleep(...)/setRate(...) for the wristband SDK.
 * </pre>
 * Where the shadow would answer at once (service discovery, descriptor writes, reads, disconnect),
 * the answer is posted to the main looper as a device answers later. Every answer to a write is posted too.
 */
public class FakeBleDevice {
    static final String BASE = "-0000-1000-8000-00805f9b34fb";
    static final UUID CCCD = UUID.fromString("00002902" + BASE);

    public final BluetoothDevice device;
    protected final BleConfigure configure;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final List<byte[]> writes = Collections.synchronizedList(new ArrayList<>());
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;

    public static void enableBluetooth() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Waits in real time (up to timeoutMs) for cond, running the main looper's due tasks meanwhile. */
    public static boolean await(BooleanSupplier cond, long timeoutMs) {
        for (long i = 0; i <= timeoutMs / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The configuration BtBleManager uses for this type. */
    public static BleConfigure configure(BleType type) {
        switch (type) {
            case SCALE: return cfg("Body Fat-B1", s("faa0"), s("faa1"), s("faa2"));
            case ICT: return cfg("eBlood-Pressure", s("fff0"), s("fff3"), s("fff4"));
            case ECG: return cfg("BLE_ECG", s("fff6"), s("faa1"), s("fff7"), s("fff8"), s("fff9"));
            case OXIMETER: return cfg("iChoice", "ba11f08c-5f14-0b0d-1080-007cbe238a1d", s("cd20"), s("cd01"), s("cd02"), s("cd03"), s("cd04"));
            case THERMOMETER: return cfg("e-Thermometer", s("fff0"), s("fff3"), s("fff4"));
            case BUC_ANALYZER: return cfg("BLE Device", s("ff12"), s("faa1"), s("ff02"));
            default: return cfg("_HEART", s("55ff"), s("33f1"), s("33f2"));
        }
    }

    static String s(String shortId) {
        return "0000" + shortId + BASE;
    }

    private static BleConfigure cfg(String name, String service, String write, String... read) {
        return new BleConfigure(name, service, read, write);
    }

    public FakeBleDevice(BleType type, String mac) {
        this(configure(type), mac);
    }

    public FakeBleDevice(BleConfigure configure, String mac) {
        this.configure = configure;
        BluetoothGattService main = new BluetoothGattService(UUID.fromString(configure.getServiceId()), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String id : configure.getReadId()) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(id),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            main.addCharacteristic(c);
        }
        main.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(configure.getWriteId()),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        services.add(main);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(configure.getBleName());
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
    }

    protected void addService(BluetoothGattService service) {
        services.add(service);
    }

    /** Reports this device to every LE scan running now; waits up to 3 s for a scan to start. */
    public boolean advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty(), 3000)) return false;
        for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        return true;
    }

    public boolean isConnected() {
        BluetoothGatt g = gatt;
        return g != null && shadowOf(g).isConnected() && !shadowOf(g).isClosed();
    }

    /** The phone's last GATT client for this device, or null. */
    public BluetoothGatt gatt() {
        return gatt;
    }

    /** Every frame the phone wrote, as sent. */
    public List<byte[]> writes() {
        synchronized (writes) {
            return new ArrayList<>(writes);
        }
    }

    /** Sends a frame on read characteristic number channel (0 = first), e.g. notify(0, 0x8D, 0x00, 0x90). */
    public void notify(int channel, int... frame) {
        notify(channel, bytes(frame));
    }

    static byte[] bytes(int... frame) {
        byte[] b = new byte[frame.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) frame[i];
        return b;
    }

    public void notify(int channel, byte[] frame) {
        BluetoothGatt g = gatt;
        BluetoothGattService s = g == null ? null : g.getService(UUID.fromString(configure.getServiceId()));
        if (s == null || app == null) return;
        BluetoothGattCharacteristic c = s.getCharacteristic(UUID.fromString(configure.getReadId()[channel]));
        c.setValue(frame);
        app.onCharacteristicChanged(g, c);
    }

    /** Sends later, as a device does. */
    protected void notifyLater(int channel, byte[] frame) {
        handler.post(() -> notify(channel, frame));
    }

    protected void notifyLater(int channel, int... frame) {
        notifyLater(channel, bytes(frame));
    }

    /** The link fails with this GATT status (e.g. 8 = supervision timeout). */
    public void dropLink(int status) {
        BluetoothGatt g = gatt;
        if (g != null && app != null) app.onConnectionStateChange(g, status, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Called for each frame the phone writes; families override to answer. */
    protected void onWrite(byte[] frame) {
    }

    private void onNewGatt(BluetoothGatt g) {
        ShadowBluetoothGatt sg = shadowOf(g);
        for (BluetoothGattService s : services) sg.addDiscoverableService(s);
        BluetoothGattCallback appCallback = sg.getGattCallback();
        sg.setGattCallback(new Forwarder(appCallback));
        gatt = g;
        app = appCallback;
        // The device accepts the connection a moment later; an attempt replaced meanwhile is not answered.
        handler.post(() -> {
            if (gatt == g && !sg.isClosed()) sg.notifyConnection(device.getAddress());
        });
    }

    private class Forwarder extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Forwarder(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) to.onConnectionStateChange(g, status, newState);
            // A client closed meanwhile gets no more callbacks, as on a phone.
            else handler.post(() -> {
                if (!shadowOf(g).isClosed()) to.onConnectionStateChange(g, status, newState);
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> to.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            handler.post(() -> to.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            handler.post(() -> to.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            // The shadow also calls the older form above; one read gives one answer.
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] frame = c.getValue().clone();
            writes.add(frame);
            onWrite(frame);
            to.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            handler.post(() -> to.onReadRemoteRssi(g, rssi, status));
        }
    }
}
