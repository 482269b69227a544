/*
 * Runs one Bluetooth Low Energy link. It scans for advertisers whose name maps to a known device
 * type, connects over GATT to a device the caller picks, and enables notifications on a configured
 * list of characteristics one descriptor write at a time. It then passes each received value to a
 * BleMessageAnalyser, tagged with the Channel that matches that UUID's list index. getInstance
 * builds one shared server and picks the subclass from the configured connect type. Scans, the
 * connect timeout and the inactivity check run on the instance's HandlerThread, while scan and
 * GATT callbacks arrive on the Bluetooth stack's threads and share the flags isConnected and
 * deviceConnectState with them.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.peldadex.btlibrary.btble.ble.bluetooth.callback.BleSatusCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ScanResultCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleMessageAnalyser;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.ble.model.BleType;
import com.peldadex.btlibrary.helper.BtThreadPool;
import com.peldadex.btlibrary.util.SpUtil;
import com.peldadex.btlibrary.util.ULog;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BlueToothServer implements IBleServerWriter
{
    private static String TAG = "BlueToothServer";

    /**
     * Shared by the instance and all its callbacks; set by getInstance after the constructor runs,
     * and set to null by release.
     */
    static BluetoothAdapter mBluetoothAdapter;

    /**
     * The single server returned by getInstance; release clears it so the next getInstance builds
     * a fresh one.
     */
    static BlueToothServer instance = null;
    protected Context mContext;

    /**
     * The phone's own adapter address, read once in getInstance and returned by
     * getTelBlueToothMac; it stays empty when the device has no adapter.
     */
    static String blueToothMac = "";


    /**
     * Mirrors the last scanLeDevice call: true after a start request, false after a stop request,
     * even if the adapter call threw.
     */
    public boolean mScanning = false;
    /**
     * Guard for startScanDevice: set there and cleared only by stopScanDevice, so repeated start
     * calls post no extra scan until a stop.
     */
    protected boolean isScanningRunning = false;
    /**
     * True from the moment onServicesDiscovered finds the configured service until a disconnect;
     * notifications and writes are ignored while it is false.
     */
    protected boolean isConnected = false;

    /**
     * When true, a disconnect seen by mGattCallback starts a new scan; disConnectDevice clears it.
     */
    protected boolean isNeedConnecting = false;//是否需要连接
    protected int scanTimeout = BluetoothUtil.getScanTimeout();
    /**
     * Counts successful descriptor writes, so one connection with three notify channels adds
     * three; reset by disConnectDevice.
     */
    protected int connectTotal = 0;

    /**
     * Device type derived from the advertised name of the latest scan result; -1 means the name
     * was not recognised.
     */
    protected int currDeviceType = -1;
    protected BluetoothDevice currConnectDevice = null;
    /**
     * RSSI of the last reported scan result, reset to 0 when a connected device disconnects.
     */
    protected int lastRssi = 0;
    /**
     * Time in ms of the last received notification or write attempt; dataMutualThread compares it
     * with the no-message timeout.
     */
    protected long currMutualTime = 0;
    /**
     * Notify characteristic UUIDs loaded in onServicesDiscovered. A UUID's index is its channel
     * number, so the list must be loaded before onReceiveBleMessage or setMutiNotify run.
     */
    protected String[] deviceReadNotifyUUIDs = null;
    /**
     * The configured service found on the connected device; writes and the notification chain look
     * characteristics up in it.
     */
    protected BluetoothGattService btService = null;
    /**
     * Scans are refused unless this is STATE_DISCONNECTED; startConnectDevice sets
     * STATE_CONNECTING and each GATT state change stores the new state.
     */
    protected int deviceConnectState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Tracks whether mReceiver is registered, so it is never registered twice or unregistered when
     * absent.
     */
    protected boolean isListeneredBleState = false;
    protected boolean healthScanDeviced = false;
    /**
     * True only between a STATE_TURNING_ON broadcast and the next state broadcast; getConnectState
     * does not call enable while it is set.
     */
    protected boolean isOpenBluetoothing = false;
    protected boolean isMutiBle = false;


    protected ConnectCallback mConnectCallback;
    protected ScanResultCallback mScanResultCallback;
    protected BluetoothGatt mBluetoothGatt;
    protected Handler mHandler;
    protected HandlerThread handlerThread;
    private OnDeviceConnectedListener mConnectedListener;
    private BleSatusCallback mBleSatusCallback;


    /**
     * Reports matching advertisers to the ScanResultCallback; it never connects by itself.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        // These two fields debounce repeated sightings of the same address; they belong to this
        // callback object and survive across scans.
        private long lastScanTime = 0;
        private String lastDeviceMac = "";

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            ULog.i(TAG, "--------------onLeScan---------------name = " + device.getName() + ",address = " + device.getAddress()+" rssi="+rssi);

            String name = device.getName();


            currDeviceType = BluetoothUtil.getDeviceTypeByDeviceName(name);
            ULog.i(TAG, "--------------onLeScan---------------name = " + device.getName() + ", currDeviceType = " + currDeviceType);
            // Names that map to no type give -1 and are ignored without a report.
            if (currDeviceType > -1)
            {
                // A pending or live connection blocks all reports, so a device found during
                // connecting is not offered again.
                if (deviceConnectState != BluetoothProfile.STATE_DISCONNECTED)
                {//已经连接了设备，不再进行连接操作
                    ULog.e(TAG, "deviceConnectState is：" + deviceConnectState);
                    return;
                }

                //如果是在1秒内又搜索到相同的设备，不进行上报
                if (lastDeviceMac.equals(device.getAddress()) && System.currentTimeMillis() - lastScanTime < 1000)
                {
                    ULog.i(TAG, "scan same device. address:" + lastDeviceMac);
                    // The timestamp moves on each dropped sighting, so the window slides: the same
                    // device seen at 0, 400 and 800 ms is reported once, and reported again only
                    // after a gap of at least 1000 ms from its last sighting. A different address
                    // in between resets the check.
                    lastDeviceMac = device.getAddress();
                    lastScanTime = System.currentTimeMillis();
                    return;
                }
                lastDeviceMac = device.getAddress();
                lastScanTime = System.currentTimeMillis();


                lastRssi = rssi;

                ULog.i(TAG, "found target device!");
                // Whether to connect is left to the callback, which can call startConnectDevice.
                if (mScanResultCallback != null)
                {
                    mScanResultCallback.onDiscovered(device);
                }
            }

        }
    };
    protected BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        // Every state change, success or failure, cancels the pending connect timeout before
        // anything else.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {

            if (mHandler != null)
            {
                mHandler.removeCallbacks(connectTimeoutThread);
            }
            ULog.w(TAG, "--------------onConnectionStateChange---------------status = " + status + ",new status:" + newState);
            // The new state is stored before status is checked, so a failed connection that
            // reports STATE_DISCONNECTED lets startScanDevice run again.
            deviceConnectState = newState;
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                if (newState == BluetoothProfile.STATE_CONNECTED)
                {

                    try {
                        // Blocks the callback thread for 600 ms before service discovery starts.
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ULog.i(TAG, "start to discoverServices.--A");
                    // Discovery runs on the field, not on the gatt argument; the two are the same
                    // object unless another startConnectDevice replaced the field meanwhile.
                    if (mBluetoothGatt != null) {
                        ULog.i(TAG, "------------mBluetoothGatt.discoverServices()");
                        mBluetoothGatt.discoverServices();
                    }
                    ULog.i(TAG,"--mBluetoothGatt的地址："+mBluetoothGatt+"----gatt的地址"+gatt);
                    ULog.i(TAG, "start to discoverServices.---B");
                    BluetoothDevice device = gatt.getDevice();
                    if (device != null)
                    {
                        ULog.i(TAG, "start to discoverServices.---C----device.getName="+device.getName()+"--device.getAddress="+device.getAddress());
                    }


                    // This listener hears of the link before services are found, so isConnected is
                    // still false when it runs.
                    if (mConnectedListener != null)
                    {
                        ULog.i(TAG, "--mConnectedListener--监听器不为null");
                        mConnectedListener.onDeviceConnected(device);
                    }
                    else
                    {
                        ULog.i(TAG, "--mConnectedListener--为空,无法回调给前台----");
                    }


                }
                else if (newState == BluetoothProfile.STATE_DISCONNECTED)
                {
                    ULog.i(TAG, "mBluetoothGatt.close()");
                    // Closing releases the client; a later connect creates a new BluetoothGatt in
                    // startConnectDevice.
                    gatt.disconnect();
                    gatt.close();
                    // onDisConnected fires only if the service had been found, so a link that
                    // never got that far gives no disconnect callback.
                    if (isConnected)
                    {
                        ULog.i(TAG, "device disconnected.");
                        isConnected = false;
                        lastRssi = 0;
                        if (mConnectCallback != null)
                        {
                            mConnectCallback.onDisConnected();
                        }
                    }
                    // Reconnection goes through a fresh scan rather than a direct connect; the
                    // scan can start because deviceConnectState now holds STATE_DISCONNECTED.
                    if (isNeedConnecting)
                    {
                        startScanDevice();
                    }
                }
            }
            else
            {
                // Any non-success status ends the link, whatever newState says.
                ULog.e(TAG, "status is not 0. do close operate.");
                gatt.disconnect();
                gatt.close();
                mBluetoothGatt = null;
                // A lost link usually arrives here with a non-zero status (8, 19, 133).
                if (isConnected && mConnectCallback != null)
                {
                    mConnectCallback.onDisConnected();
                }
                // Cleared after the callback check, so onDisConnected reflects whether the service
                // had been found.
                isConnected = false;
                if (isNeedConnecting)
                {
                    try
                    {
                        // Waits 2 s on the callback thread before scanning again.
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    startScanDevice();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            ULog.w(TAG, "--------------onServicesDiscovered---------------status = " + status);
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                // The check is on the static adapter, which release sets to null.
                if (mBluetoothAdapter == null)
                {
                    ULog.e(TAG,
                            "BluetoothAdapter not initialized");
                    return;
                }

                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services) {
                    ULog.i(TAG, "-----onServicesDiscovered-------service uuid:"+service.getUuid().toString());
                }
                // Only this one service is used; its UUID comes from BluetoothUtil.
                btService = gatt.getService(UUID.fromString(BluetoothUtil.getDeviceServiceUUID()));
                if (btService == null)
                {
                    ULog.e(TAG, "service is null.");
                    // A device without the service is dropped without onConnected or
                    // onDisConnected.
                    isConnected = false;
                    gatt.disconnect();
                    gatt.close();
                    return;
                }
                // Data is accepted from here on, before any notification descriptor has been
                // written.
                isConnected = true;
                List<BluetoothGattCharacteristic> gattCharacteristics = btService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : gattCharacteristics)
                {
                    ULog.i(TAG, "-----onServicesDiscovered-------characteristic uuid:"+characteristic.getUuid().toString());
                    // Enables delivery on the phone only. The descriptors are written one at a
                    // time, as the stack allows one pending write: the first read UUID's below, the
                    // next ones from onDescriptorWrite.
                    mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                }
                // Entry 0 starts the notification chain. Its characteristic must exist on the
                // service, or no chain starts and onConnected is not called from here.
                deviceReadNotifyUUIDs = BluetoothUtil.getReadUUIDs();
                BluetoothGattCharacteristic bluetoothGattCharacteristic_notify = btService.getCharacteristic(UUID.fromString(deviceReadNotifyUUIDs[0]));
                //通知的UUID如果是空就不发送通知
                if (bluetoothGattCharacteristic_notify != null)
                {
                    // onConnected fires here and again after each successful descriptor write, so
                    // a listener can receive it several times per link.
                    if (mConnectCallback != null)
                    {
                        mConnectCallback.onConnected(gatt.getDevice());
                    }
                    // Starts the chain with channel 0; each later channel is enabled from
                    // onDescriptorWrite.
                    setCharacteristicNotification(bluetoothGattCharacteristic_notify, true);
                }
            }
            else
            {
                ULog.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor gattDescriptor, int status)
        {
            ULog.w(TAG, "--------------onDescriptorWrite---------------status = " + status);
            // A failed descriptor write drops the link; onConnectionStateChange then does the
            // cleanup and any rescan.
            if (status != BluetoothGatt.GATT_SUCCESS)
            {
                ULog.i(TAG, "onDescriptorWrite, status not 0, do disconnect.");
                gatt.disconnect();
            }
            else
            {
                if (mConnectCallback != null)
                {
                    mConnectCallback.onConnected(gatt.getDevice());
                }
                connectTotal++;
                ULog.i(TAG, "device connected times." + connectTotal + ",isConnected:" + isConnected);
                UUID uuid = gattDescriptor.getCharacteristic().getUuid();
                ULog.i(TAG, "-----onDescriptorWrite------UUID = " + uuid + ", deviceReadNotifyUUIDs.length = " + deviceReadNotifyUUIDs.length);
                //依次打开后续通道的通知
                setMutiNotify(uuid, 1);
                // Each call enables channel n only when the written descriptor belonged to channel
                // n-1, so with distinct UUIDs at most one of the three calls acts. With four
                // UUIDs, writes on entries 0, 1 and 2 enable 1, 2 and 3 in turn, and the write on
                // entry 3 enables none. Entries beyond 3 are never enabled by this chain.
                setMutiNotify(uuid, 2);
                setMutiNotify(uuid, 3);
                //血氧手动上发数据
                if (BleDevice.getInstance().getType() == BleType.OXIMETER)
                {
                    // Entry 3 is the last link of the chain, so the oximeter command below goes
                    // out once entry 3's descriptor is written; this comparison needs at least
                    // four UUIDs in the list.
                    if (uuid.equals(UUID.fromString(deviceReadNotifyUUIDs[3])))
                    {
                        //血氧手动上发数据
                        ULog.i(TAG, "-----onDescriptorWrite---characteristic_4----write data ");
                        writeLlsAlertLevel(new byte[]{(byte) 0xAA, 0x55, 0x04, (byte) 0xB1, 0x00, 0x00, (byte) 0xB5});
                    }
                }
                // For a scale the firmware read runs after every successful descriptor write, not
                // only the last one.
                if (BleDevice.getInstance().getType() == BleType.SCALE) {
                    // Uses the standard Device Information service and Firmware Revision String
                    // characteristic. The value arrives in onCharacteristicRead.
                    // A scale without that service is not asked for it.
                    BluetoothGattService deviceInfomaction = gatt.getService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"));
                    if (deviceInfomaction != null) {
                        BluetoothGattCharacteristic bleFirmwareCharacteristic = deviceInfomaction.getCharacteristic(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"));
                        mBluetoothGatt.readCharacteristic(bleFirmwareCharacteristic);
                    }
                }

            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            ULog.w(TAG, "--------------onCharacteristicRead---------------status = " + status);
            // Values read on request follow the same path as notifications once the firmware case
            // is handled.
            if (status == BluetoothGatt.GATT_SUCCESS && characteristic != null)
            {
                if (characteristic.getUuid().toString().equals("00002a26-0000-1000-8000-00805f9b34fb"))
                {
                    // The bytes are decoded with the platform's default charset and dots are
                    // stripped, so "1.0.3" becomes "103".
                    String bleFirmwareVer = new String(characteristic.getValue());
                    ULog.i(TAG, "bleFirmwareVer is : " + bleFirmwareVer);
                    bleFirmwareVer = bleFirmwareVer.replaceAll("\\.", "");
                }
                // A read characteristic whose UUID is not in deviceReadNotifyUUIDs maps to no
                // channel and is not passed to the analyser.
                if (mBleMessageAnalyser != null)
                {
                    onReceiveBleMessage(characteristic.getUuid().toString(), characteristic.getValue());
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic)
        {
            // The activity time is refreshed before the isConnected check, so even ignored
            // notifications keep dataMutualThread from timing out.
            currMutualTime = System.currentTimeMillis();
            ULog.w("--------onCharacteristicChanged---------", "isConnected:" + isConnected);
            if (!isConnected)
            {
                ULog.e(TAG, "device not connected, return from onCharacteristicChanged.");
                return;
            }
            ULog.i(TAG, "----onCharacteristicChanged---characteristic UUID :" + characteristic.getUuid().toString()+"\n"+", value = " + Arrays.toString(characteristic.getValue()));

            byte[] value = characteristic.getValue();
            // A null value is dropped; onReceiveBleMessage assumes a non-null array.
            if (value != null)
            {
                onReceiveBleMessage(characteristic.getUuid().toString(), value);
            }
        }

    };
    protected BleMessageAnalyser mBleMessageAnalyser;
    /**
     * Connects at once to whatever device it is handed, without checking the address.
     */
    protected OnDeviceBindFoundListener mDeviceBindFoundListener = new OnDeviceBindFoundListener()
    {
        @Override
        public void onDeviceBindFound(BluetoothDevice device)
        {
            ULog.i(TAG, "----startScan----onDeviceBindFound----addr = " + device.getAddress());
            startConnectDevice(device);
        }
    };

    /**
     * 单例，按连接方式创建对应的实现
     */

    public static BlueToothServer getInstance(Context c)
    {

        // Only the first call creates the server; later calls ignore c and return the existing
        // one.
        if (instance == null)
        {
            // Each connect type selects a subclass; any unlisted type falls back to this base
            // class.
            switch (BluetoothUtil.getConnectType())
            {
                case GATT_AUTO_FALSE:
                    ULog.i(TAG, "getInstance()--mConnectType是---GATT_AUTO_FALSE--BlueToothServer");
                    instance = new BlueToothServer(c);
                    break;
                case GATT_AUTO_TRUE:
                    ULog.i(TAG, "getInstance()--mConnectType是---GATT_AUTO_TRUE--BtAutoGattListener");
                    instance = new BtAutoGattListener(c);
                    break;

                case SCAN_BLE_LOLLIPOP:
                    ULog.i(TAG, "getInstance()--mConnectType是---SCAN_BLE_LOLLIPOP--BtScanLollipopListener");
                    instance = new BtScanLollipopListener(c);
                    break;
                case SCAN_BLE_LOLLIPOP_GATT_AUTO_TRUE:
                    ULog.i(TAG, "getInstance()--mConnectType是---SCAN_BLE_LOLLIPOP_GATT_AUTO_TRUE--BtScanLollipopAndAutoGattListener");
                    instance = new BtScanLollipopAndAutoGattListener(c);
                    break;
                default:
                    ULog.i(TAG, "getInstance()--mConnectType是---default--BlueToothServer");
                    instance = new BlueToothServer(c);
                    break;
            }

            //读取已保存的绑定设备MAC地址
            OnDeviceBindFoundListener.mac = SpUtil.readString("device_mac", null);

            // The adapter is fetched after the constructor, so it is null while any constructor
            // runs. A device without Bluetooth leaves it null and blueToothMac empty.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) blueToothMac = mBluetoothAdapter.getAddress();
            // Registers the state receiver on the looper of the thread that called getInstance.
            instance.setListenerBluetoothState(true);
        }
        return instance;
    }


    /**
     * Constructor
     */
    protected BlueToothServer(Context c)
    {
        // Kept for connectGatt, the receiver and the foreground check; release does not clear it.
        mContext = c;
        // Each instance owns a HandlerThread named after TAG. The scan, timeout and background
        // Runnables all run on it one at a time, and release quits it.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public void registerScanResultCallback(ScanResultCallback callback)
    {
        mScanResultCallback = callback;
    }

    public void registerConnectCallback(ConnectCallback callback)
    {
        mConnectCallback = callback;
    }

    /**
     * Only one analyser is kept; a later call replaces the earlier one and release clears it.
     */
    public void registerBleMessageAnalyser(BleMessageAnalyser bleMessageAnalyser)
    {
        mBleMessageAnalyser = bleMessageAnalyser;
    }

    /**
     * Always returns 0; the outcome shows only in the log, in mScanning and in later scan
     * callbacks.
     */
    public int startScanDevice()
    {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
        {
            ULog.e(TAG, "startScanDevice error. bluetoothAdapter not enabled.");
            return 0;
        }
        ULog.i(TAG, "startScanDevice. isScanningRunning:" + isScanningRunning);
        if (!isScanningRunning)
        {
            if (deviceConnectState != BluetoothProfile.STATE_DISCONNECTED)
            {
                ULog.e(TAG, "is already connected devices.don't do scan operate.");
                return 0;
            }
            isScanningRunning = true;
            if (mHandler != null)
            {
                // Removing before posting keeps at most one scan request queued.
                mHandler.removeCallbacks(scanningThread);
                mHandler.post(scanningThread);
            }
        }
        else
        {
            ULog.e(TAG, "is already scan devices.don't scan again.");
        }
        return 0;
    }

    /**
     * Stops any running scan, waits 1 s and starts again, all on the handler thread. The sleep
     * holds back every other posted Runnable for that second, and the scan then runs until
     * stopScanDevice stops it.
     */
    protected Runnable scanningThread = new Runnable()
    {

        @Override
        public void run()
        {
            String threadName = Thread.currentThread().getName();
            ULog.i(TAG, "------scanningThread-----run---threadName = " + threadName);
            scanLeDevice(false);
            SystemClock.sleep(1000);
            scanLeDevice(true);
        }
    };
    /**
     * Posted by startConnectDevice and cancelled by any connection state change; when it fires it
     * only logs and changes no state.
     */
    protected Runnable connectTimeoutThread = new Runnable()
    {

        @Override
        public void run()
        {
            ULog.e(TAG, "connect device timeout. do restart device bluetooth.");
        }
    };

    public void stopScanDevice()
    {
        ULog.i(TAG, "----stopScanDevice-----do stop scan device.");
        // Cleared first so the next startScanDevice can post again.
        isScanningRunning = false;
        scanLeDevice(false);
        if (mHandler != null)
        {
            mHandler.removeCallbacks(this.scanningThread);
            // Clearing all messages also drops the pending connect timeout, background check and
            // inactivity poll, not only the scan.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns isConnected either way. When the adapter is off it also schedules enable after 500
     * ms, unless a TURNING_ON broadcast is pending.
     */
    public boolean getConnectState()
    {
        if (mBluetoothAdapter.isEnabled()) {
            return isConnected;
        }

        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isOpenBluetoothing)
                    {
                        mBluetoothAdapter.enable();
                    }
                }
            }, 500);

        }
        return isConnected;
    }

    public String getTelBlueToothMac()
    {
        return blueToothMac;
    }

    /**
     * Empty string when no device is recorded.
     */
    public String getConnectDeviceMac()
    {
        return currConnectDevice != null ? currConnectDevice.getAddress() : "";
    }



    /**
     * Reconnects to the last device passed to startConnectDevice; after disConnectDevice that is
     * null and nothing happens.
     */
    public void reConnect()
    {
        if (currConnectDevice != null)
        {
            startConnectDevice(currConnectDevice);
        }
    }

    /**
     * The device is recorded even when already connected, so reConnect later targets it; the
     * connect itself runs only while isConnected is false.
     */
    public void startConnectDevice(BluetoothDevice device)
    {
        ULog.i(TAG, "do startConnectDevice. isConnected:" + isConnected);
        currConnectDevice = device;
        if (!isConnected && currConnectDevice != null)
        {
            if (mHandler != null)
            {
                mHandler.removeCallbacks(connectTimeoutThread);
                // The timeout clock starts before connectGatt and is cancelled by the first
                // onConnectionStateChange.
                mHandler.postDelayed(connectTimeoutThread, BluetoothUtil.getConnectTimeout());
            }
            // Marked connecting before the call, so onLeScan and startScanDevice back off at once.
            deviceConnectState = BluetoothProfile.STATE_CONNECTING;
            if (mBluetoothGatt == null)
            {
                ULog.i(TAG, "-----currConnectDevice.connectGatt之--前:mBluetoothGatt =----空");
            }else{
                ULog.i(TAG, "-----currConnectDevice.connectGatt之--前:mBluetoothGatt =--不为空");
            }
            // autoConnect false asks for a direct connection attempt instead of waiting in the
            // background for the device to appear.
            mBluetoothGatt = currConnectDevice.connectGatt(mContext, false, mGattCallback);


            if (mBluetoothGatt == null)
            {
                ULog.i(TAG, "-----currConnectDevice.connectGatt之--后:mBluetoothGatt =----空");
            }else{
                ULog.i(TAG, "-----currConnectDevice.connectGatt之--后:mBluetoothGatt =--不为空");
            }
            // Does nothing in this class; it is protected so a subclass can clear the service
            // cache at this point.
            refreshDeviceCache(mBluetoothGatt);
        }
    }

    /**
     * Any exception, such as getRemoteDevice rejecting a malformed address, is logged and no
     * connection is started.
     */
    public void startConnectDevice(String deviceAddress)
    {
        ULog.i(TAG, TAG+"--startConnectDevice()--deviceAddress = " + deviceAddress);
        try
        {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
            startConnectDevice(device);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ULog.i(TAG, TAG+"---出现异常---startConnectDevice()--deviceAddress = " + deviceAddress);
        }
    }


    /**
     * Flags are reset before the GATT is closed. isNeedConnecting is cleared so a disconnect
     * callback that still arrives does not start a new scan. onDisConnected fires even if nothing
     * was connected.
     */
    public void disConnectDevice()
    {
        stopScanDevice();
        isNeedConnecting = false;
        isConnected = false;
        connectTotal = 0;
        deviceConnectState = BluetoothProfile.STATE_DISCONNECTED;
        if (mBluetoothGatt != null)
        {
            ULog.i(TAG, "-----disConnectDevice--------mBluetoothGatt.disconnect()");
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mConnectCallback != null)
        {
            mConnectCallback.onDisConnected();
        }
        currConnectDevice = null;
    }

    /**
     * Only the in-memory MAC is cleared; the value stored under device_mac is not rewritten here,
     * so a fresh instance reads it again.
     */
    public void unbindDevice()
    {
        disConnectDevice();
        OnDeviceBindFoundListener.mac = null;
    }

    /**
     * Disables the adapter, then a pool thread polls every 500 ms until the state reads STATE_OFF
     * and enables it again; meanwhile the receiver's TURNING_OFF branch tears down the link.
     */
    public void restartBluetooth()
    {
        if (mBluetoothAdapter != null)
        {
            ULog.i(TAG, "do restartBluetooth.");
            mBluetoothAdapter.disable();
            BtThreadPool.addFixedThreadPoll(new Runnable()
            {
                @Override
                public void run()
                {
                    do
                    {
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    while (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF);
                    mBluetoothAdapter.enable();
                }
            });
        }
    }

    /**
     * False when the device has no adapter or release cleared it.
     */
    public boolean getLeDevicEnabled()
    {
        if (mBluetoothAdapter != null)
        {
            return mBluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * 开始或停止BLE扫描
     *
     * @param enable true开始扫描，false停止扫描
     */
    protected void scanLeDevice(final boolean enable)
    {
        // Both start and stop need an enabled adapter, so a stop request while the adapter is off
        // does nothing here.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
        {
            ULog.e(TAG, "mBluetoothAdapter is null, or mBluetoothAdapter is not ebabled.");
            return;
        }

        ULog.i(TAG, "------scanLeDevice--------- enable = " + enable);
        if (enable)
        {
            ULog.d(TAG, "begin to scan bluetooth devices...");
            mScanning = true;
            try
            {
                // Start and stop pass the same callback object, which is how stopLeScan finds this
                // scan. Errors from the stack are logged, not thrown.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
            catch (Exception e)
            {
                ULog.e(TAG, "startLeScan error." + e.getMessage());
            }
        }
        else
        {
            ULog.d(TAG, "stop to scan bluetooth devices.");
            mScanning = false;
            try
            {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            catch (Exception e)
            {
                ULog.e(TAG, "stopLeScan error." + e.getMessage());
            }
        }
    }


    /**
     * Precondition: deviceReadNotifyUUIDs holds more than channelNumber entries, so index
     * channelNumber exists. With three UUIDs, channelNumber 3 is skipped even if uuid equals entry
     * 2.
     */
    protected void setMutiNotify(UUID uuid, int channelNumber)
    {
        if (deviceReadNotifyUUIDs.length > channelNumber && uuid.toString().equals(deviceReadNotifyUUIDs[channelNumber - 1]))
        {
            ULog.i(TAG, "-----onDescriptorWrite---characteristic " + (channelNumber - 1) + "----set notifty characteristic " + channelNumber);
            BluetoothGattCharacteristic characteristic = btService.getCharacteristic(UUID.fromString(deviceReadNotifyUUIDs[channelNumber]));
            if (characteristic != null)
            {
                setCharacteristicNotification(characteristic, true);
            }
        }
    }

    /**
     * The descriptor write triggers onDescriptorWrite, which continues the chain. A characteristic
     * without the client configuration descriptor ends the chain there, as nothing is written.
     */
    private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable)
    {
        mBluetoothGatt.setCharacteristicNotification(characteristic, enable);

        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(BluetoothUtil.CLIENT_CHARACTERISTIC_CONFIG));
        if (clientConfig != null)
        {
            ULog.i(TAG, "mBluetoothGatt.writeDescriptor.");
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(clientConfig);
        }
    }

    /**
     * Reused across messages to build the log line.
     */
    protected StringBuilder dataSb;

    /**
     * Formats each byte as unpadded lowercase hex with a trailing space, so {0xAA, 0x05} logs as
     * "aa 5 ". The UUID's index i in deviceReadNotifyUUIDs then picks CHANNEL_i, for indexes 0 to
     * 7 only.
     */
    protected void onReceiveBleMessage(String uuid, byte[] value)
    {
        if (dataSb == null)
        {
            dataSb = new StringBuilder();
        }
        else
        {
            dataSb.setLength(0);
        }
        for (int i = 0, len = value.length; i < len; i++)
        {
            dataSb.append(Integer.toHexString(value[i] & 0xff));
            dataSb.append(" ");
        }
        ULog.i(TAG, "receive device data:" + dataSb.toString());
        Channel mChannel = null;
        // Entry 0 is compared without a length check, so the list must be loaded and non-empty.
        if (uuid.equals(deviceReadNotifyUUIDs[0]))
        {
            mChannel = Channel.CHANNEL_0;
        }
        else if (deviceReadNotifyUUIDs.length > 1 && uuid.equals(deviceReadNotifyUUIDs[1]))
        {
            mChannel = Channel.CHANNEL_1;
        }
        else if (deviceReadNotifyUUIDs.length > 2 && uuid.equals(deviceReadNotifyUUIDs[2]))
        {
            mChannel = Channel.CHANNEL_2;
        }
        else if (deviceReadNotifyUUIDs.length > 3 && uuid.equals(deviceReadNotifyUUIDs[3]))
        {
            mChannel = Channel.CHANNEL_3;
        }
        else if (deviceReadNotifyUUIDs.length > 4 && uuid.equals(deviceReadNotifyUUIDs[4]))
        {
            mChannel = Channel.CHANNEL_4;
        }
        else if (deviceReadNotifyUUIDs.length > 5 && uuid.equals(deviceReadNotifyUUIDs[5]))
        {
            mChannel = Channel.CHANNEL_5;
        }
        else if (deviceReadNotifyUUIDs.length > 6 && uuid.equals(deviceReadNotifyUUIDs[6]))
        {
            mChannel = Channel.CHANNEL_6;
        }
        else if (deviceReadNotifyUUIDs.length > 7 && uuid.equals(deviceReadNotifyUUIDs[7]))
        {
            mChannel = Channel.CHANNEL_7;
        }
        // Values on unknown UUIDs, or arriving with no analyser registered, are logged and
        // dropped.
        if (mBleMessageAnalyser != null && mChannel != null)
        {
            mBleMessageAnalyser.onReceiveBleMessage(mChannel, value);
        }
    }

    /**
     * Writes DISABLE_NOTIFICATION_VALUE to channel 0's client configuration descriptor when the
     * service, characteristic and GATT are all present.
     */
    private void disabledServiceDestript()
    {
        if (btService != null)
        {
            ULog.i(TAG, "do disabledServiceDestript");
            BluetoothGattCharacteristic characteristic = btService.getCharacteristic(UUID.fromString(deviceReadNotifyUUIDs[0]));
            if (characteristic != null && mBluetoothGatt != null)
            {
                mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(BluetoothUtil.CLIENT_CHARACTERISTIC_CONFIG));
                if (clientConfig != null)
                {
                    ULog.i(TAG, "mBluetoothGatt.writeDescriptor DISABLE_NOTIFICATION_VALUE.");
                    clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    mBluetoothGatt.writeDescriptor(clientConfig);
                }
                else
                {
                    ULog.e(TAG, "descriptor is null.");
                }
            }
        }
    }

    /**
     * Lock object shared by all calls to writeLlsAlertLevel.
     */
    Object writeLock = new Object();
    private long currWriteDataTime = 0;

    @Override
    public void writeLlsAlertLevel(byte[] bb)
    {
        // Serialises writes from all callers on writeLock. currMutualTime is refreshed even when the
        // write is refused.
        synchronized (writeLock)
        {
            currMutualTime = System.currentTimeMillis();
            if (!isConnected)
            {
                ULog.e(TAG, "device not connected, return from writeLlsAlertLevel.");
                return;
            }
            BluetoothGattService service = btService;
            if (service == null)
            {
                ULog.e(TAG, "link loss Alert service not found!");
                return;
            }

            // The write characteristic is looked up on each call, so a new link's service is used
            // as soon as btService changes.
            BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(UUID.fromString(BluetoothUtil.getWriteUUID()));
            if (writeCharacteristic == null)
            {
                ULog.e(TAG, "link loss Alert Level charateristic not found!");
                return;
            }
            if (mBluetoothGatt == null)
            {
                ULog.e(TAG, "mBluetoothGatt is null");
                return;
            }
            // The previous write type is read only for the log.
            int writeType = writeCharacteristic.getWriteType();
            ULog.d(TAG, "storedLevel() - storedLevel=" + writeType);

            writeCharacteristic.setValue(bb);
            // The no-response type is set on the characteristic object and stays set for later
            // writes to it.
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            boolean status = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
            ULog.i(TAG, "----writeLlsAlertLevel-- - status=" + status + ", bb = " + getArrayString(bb));
            // A false return means the stack did not start the write. One retry follows after 100
            // ms while writeLock is still held, and its result is only logged.
            if (!status)
            {
                SystemClock.sleep(100);
                status = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
                ULog.d(TAG, "writeLlsAlertLevel() again - status=" + status);
            }
        }
    }

    /**
     * The flag makes both directions idempotent. onReceive runs on the looper of the thread
     * calling this method, so that thread needs a looper.
     */
    public void setListenerBluetoothState(boolean isListener)
    {
        if (isListener)
        {
            if (!isListeneredBleState)
            {
                isListeneredBleState = true;
                // The permission argument limits accepted broadcasts to senders that hold it.
                mContext.registerReceiver(mReceiver, makeBleStateFilter(), Manifest.permission.BIND_APPWIDGET, new Handler(Looper.myLooper()));
            }
        }
        else if (isListeneredBleState)
        {
            isListeneredBleState = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Tracks adapter power changes, passes each one to mBleSatusCallback, and tears down scan and
     * link state when the adapter goes off.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Reset on every state broadcast, then set again only for TURNING_ON.
                isOpenBluetoothing = false;
                if (blueState == BluetoothAdapter.STATE_TURNING_ON)
                {
                    ULog.i("BLE state receiver", "STATE_TURNING_ON");
                    isOpenBluetoothing = true;
                    if (mBleSatusCallback != null)
                    {
                        mBleSatusCallback.onBleTurningOn();
                    }
                }
                else if (blueState == BluetoothAdapter.STATE_ON)
                {
                    ULog.i("BLE state receiver", "STATE_ON");
                    if (mBleSatusCallback != null)
                    {
                        mBleSatusCallback.onBleStateOn();
                    }
                }
                else if (blueState == BluetoothAdapter.STATE_TURNING_OFF)
                {
                    ULog.i("BLE state receiver", "STATE_TURNING_OFF");
                    if (mBleSatusCallback != null)
                    {
                        mBleSatusCallback.onBleTurningOff();
                    }
                    // The scan stops first; after a 1 s pause on the receiver thread the GATT is
                    // disconnected and closed, and the flags are reset to their disconnected
                    // values.
                    stopScanDevice();
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    if (mBluetoothGatt != null)
                    {
                        mBluetoothGatt.disconnect();
                        refreshDeviceCache(mBluetoothGatt);
                        mBluetoothGatt.close();
                    }
                    isConnected = false;
                    mScanning = false;
                    deviceConnectState = BluetoothProfile.STATE_DISCONNECTED;
                }
                else if (blueState == BluetoothAdapter.STATE_OFF)
                {
                    ULog.i("BLE state receiver", "STATE_OFF");
                    if (mBleSatusCallback != null)
                    {
                        mBleSatusCallback.onBleStateOff();
                    }
                    // By STATE_OFF the link state was already reset in the TURNING_OFF branch, so
                    // only the scan is stopped again.
                    stopScanDevice();
                }
            }
            else if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
            {
                // Only logged.
                ULog.i(TAG, "-----蓝牙扫描结束---");
            }
        }
    };

    /**
     * disConnectDevice already stops the scan and clears all handler work; the second
     * stopScanDevice repeats that.
     */
    public void disConnectAndStopScan()
    {
        ULog.i(TAG, "------disConnectAndStopScan-----");
        if (mHandler != null)
        {
            mHandler.removeCallbacks(connectTimeoutThread);
        }
        disConnectDevice();
        stopScanDevice();

    }

    /**
     * Polls every 500 ms on the handler thread. Once no data or write has been seen for longer
     * than the no-message timeout, it unregisters the state receiver and disconnects;
     * disConnectAndStopScan clears the handler queue, which ends the polling. With a 10000 ms
     * timeout and the last data at t = 0, the poll at 10000 ms passes and the one at 10500 ms
     * disconnects.
     */
    protected Runnable dataMutualThread = new Runnable()
    {

        @Override
        public void run()
        {
            ULog.i(TAG, "dataMutualThread." + Thread.currentThread().getName());
            if (System.currentTimeMillis() - currMutualTime > BluetoothUtil.getNoMessageTimeout())
            {
                ULog.i(TAG, "do delayDisconnectAndStopScan");
                // The receiver stays unregistered until setListenerBluetoothState(true) is called
                // again.
                setListenerBluetoothState(false);
                disConnectAndStopScan();
                try
                {
                    // Blocks the handler thread for 1 s after the disconnect.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                ULog.i(TAG, "do releaseDevice for huaweihealth sdk.");

            }
            else
            {
                if (mHandler != null)
                {
                    mHandler.postDelayed(this, 500);
                }
            }
        }
    };

    /**
     * Cancels a pending background check and restarts the inactivity poll from now; removing first
     * keeps a single poll chain.
     */
    public void delayDisconnectAndStopScan()
    {
        cancelBackgroundedNow();
        if (mHandler != null)
        {
            mHandler.removeCallbacks(dataMutualThread);
            mHandler.post(dataMutualThread);
        }
    }

    /**
     * The poll is cancelled only while the app is in the foreground; in the background this call
     * changes nothing.
     */
    public void cancelDelayDisConnectAndStopScan()
    {
        ULog.i(TAG, "do cancelDelayDisConnectAndStopScan");
        if (isForeground(mContext) && mHandler != null)
        {
            mHandler.removeCallbacks(dataMutualThread);
        }
    }

    /**
     * Disconnects, runs the cache hook between disconnect and close, then closes. It needs a live
     * mBluetoothGatt and leaves the field set.
     */
    public void refreshDeviceCache()
    {
        mBluetoothGatt.disconnect();
        refreshDeviceCache(mBluetoothGatt);
        mBluetoothGatt.close();
    }

    /**
     * 清除蓝牙服务缓存的钩子，默认不做任何处理
     */
    protected void refreshDeviceCache(BluetoothGatt gatt) {
    }

    private IntentFilter makeBleStateFilter()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return intentFilter;
    }

    /**
     * 在界面监听到app退到后台后调用，延迟3秒作为后台监听
     */
    public void delayBackgrounded()
    {
        // After 3 s the appBackgrounded check runs; if the app is still in the background, the
        // inactivity poll begins.
        ULog.i(TAG, "delayBackgrounded.");
        if (mHandler != null)
        {
            mHandler.postDelayed(appBackgrounded, 3000);
        }
    }

    /**
     * 回到前台时调用，取消后台监听
     */
    public void cancelBackgrounded()
    {
        // Removing the background check is itself delayed by 2 s. If delayBackgrounded at 0
        // schedules the check for 3000, a call here at 500 removes it at 2500, before it runs. A
        // call at 1500 removes it only at 3500, after the check at 3000 has already run and relied
        // on isForeground.
        ULog.i(TAG, "cancelBackgrounded.");
        //延迟2秒后再取消后台监听
        if (mHandler != null)
        {
            mHandler.postDelayed(cancelAppBackgrounded, 2000);
        }
    }

    /**
     * Removes the pending background check at once, without the 2 s delay of cancelBackgrounded.
     */
    public void cancelBackgroundedNow()
    {
        ULog.i(TAG, "cancelBackgrounded now.");
        if (mHandler != null)
        {
            mHandler.removeCallbacks(appBackgrounded);
        }
    }

    /**
     * Starts the inactivity poll only if the app is still in the background when it runs.
     */
    Runnable appBackgrounded = new Runnable()
    {
        @Override
        public void run()
        {
            if (!isForeground(mContext))
            {
                ULog.i(TAG, "appBackgrounded appBackgrounded.");
                delayDisconnectAndStopScan();
            }
            else
            {
                ULog.i(TAG, "appBackgrounded cancel, app is Foreground.");
            }
        }
    };

    /**
     * Posted with a delay by cancelBackgrounded; it removes the pending background check.
     */
    Runnable cancelAppBackgrounded = new Runnable()
    {
        @Override
        public void run()
        {
            ULog.i(TAG, "appBackgrounded cancelAppBackgrounded.");
            if (mHandler != null)
            {
                mHandler.removeCallbacks(appBackgrounded);
            }
        }
    };


    /**
     * 判断本应用是否在前台
     *
     * @return 是否处于前台
     */
    public boolean isForeground(Context context)
    {

        // Returns false for a null context. A process whose name differs from the package name,
        // such as a separate ":" process, never counts.
        boolean isForeground = false;
        if (context != null)
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The running tasks list holds only this app's own tasks, so the app process's
            // importance decides: it counts as foreground while that is IMPORTANCE_FOREGROUND.
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null)
            {
                for (ActivityManager.RunningAppProcessInfo info : processInfos)
                {
                    if (context.getPackageName().equals(info.processName)
                            && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    {
                        isForeground = true;
                    }
                }
            }
        }
        return isForeground;
    }

    public void setOnDeviceConnectedListener(OnDeviceConnectedListener connectedListener)
    {
        this.mConnectedListener = connectedListener;
    }

    public void setBleSatusCallback(BleSatusCallback mBleSatusCallback)
    {
        this.mBleSatusCallback = mBleSatusCallback;
    }

    /**
     * Buffer reused by getArrayString and guarded by its lock.
     */
    protected StringBuffer sb;

    /**
     * Synchronized because sb is shared. Bytes become unpadded lowercase hex joined by single
     * spaces, so {0xAA, 0x55, 0x04} gives "aa 55 4"; the trailing space is removed, and an empty
     * array gives "".
     */
    synchronized protected String getArrayString(byte[] bb)
    {
        if (sb == null)
        {
            sb = new StringBuffer();
        }
        sb.setLength(0);
        for (int i = 0; i < bb.length; i++)
        {
            sb.append(Integer.toHexString(bb[i] & 0xff)).append(" ");
        }
        if (sb.length() > 0)
        {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    /**
     * Handler work stops first so no posted Runnable runs on a half-released server; then the
     * receiver, callbacks and GATT are released. mContext is kept.
     */
    public void release()
    {
        if (mHandler != null)
        {
            // After this, every method guarded by mHandler stops posting work. instance is also
            // cleared, so getInstance creates a new server with its own thread and receiver.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            handlerThread.quit();
        }
        // Runs after mHandler is null, which does not matter here because the receiver was
        // registered with its own handler.
        setListenerBluetoothState(false);
        mConnectedListener = null;
        mBleSatusCallback = null;
        mScanResultCallback = null;
        mConnectCallback = null;
        mBleMessageAnalyser = null;
        if (mBluetoothGatt != null)
        {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mBluetoothAdapter != null)
        {
            // Nulling the static adapter affects every method that reads it until getInstance
            // fetches it again.
            mBluetoothAdapter = null;
        }
        instance = null;
    }
}
