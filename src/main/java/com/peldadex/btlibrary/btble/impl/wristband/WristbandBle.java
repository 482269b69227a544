/*
 * Runs a wristband through the pedometer SDK as an eagerly created BleManager singleton.
 * initBleService wires up the SDK service, command writer, update helper and data listeners, and a
 * scan then connects to the first device whose name BluetoothUtil accepts. Integer statuses in
 * mICallback.OnResult drive the session: 20 marks the connection and sends height and weight, 6
 * asks for the BLE version, 7 starts the step sync, and 2 ends it and starts the sleep sync. Step
 * and sleep data are repackaged into StepResult and SleepResult for the WristbandResultCallback.
 * MainHandler polls RSSI once a second between connect and disconnect messages.
 */
package com.peldadex.btlibrary.btble.impl.wristband;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ScanResultCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BluetoothUtil;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.btble.impl.wristband.callback.WristbandResultCallback;
import com.peldadex.btlibrary.btble.impl.wristband.model.SleepResult;
import com.peldadex.btlibrary.btble.impl.wristband.model.StepResult;
import com.peldadex.btlibrary.util.ULog;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BloodPressureChangeListener;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.OnServerCallbackListener;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.SleepChangeListener;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手环BLE实现类,单例实现
 */
public class WristbandBle extends BleManager {
    private static final String TAG = "WristbandBle";
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same callbacks and SDK fields.
     */
    private static WristbandBle instance = new WristbandBle();

    public static WristbandBle getInstance() {
        return instance;
    }

    /**
     * Private so the static instance is the only one; all SDK setup happens later in
     * initBleService, not here.
     */
    private WristbandBle() {
    }

    // =============================================================================================================================
    // 回调实现部分 =================== start ===================================================================================
    // =============================================================================================================================

    private ScanResultCallback mScanResultCallback;
    /**
     * Set by registerConnectCallback and cleared by release. Both OnResult statuses and
     * MainHandler messages notify it, so a connect can be reported from either path.
     */
    private ConnectCallback mConnectCallback;

    @Override
    public void registerConnectCallback(ConnectCallback callback) {
        this.mConnectCallback = callback;
    }

    /**
     * Receives every parsed result and sync-finished event. Each use checks for null, so results
     * that arrive while nothing is registered are dropped.
     */
    private WristbandResultCallback mWristbandResultCallback;

    public void registerMeasureResultCallback(WristbandResultCallback callback) {
        this.mWristbandResultCallback = callback;
    }

    // =============================================================================================================================
    // 回调实现完分 =================== end =====================================================================================
    // =============================================================================================================================

    private final int REQUEST_ENABLE_BT = 1;
    // APDU测试Key
    private final String testKey = "00a4040008A000000333010101000003330101010000333010101000033301010100003330101010000033301010100333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100a4040008A0000003330101010000033301010100003330101010000333010101000033301010100000333010101003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101000033301010100003330101010000333010101";
    // 更新信息的Msg标识
    private final int UPDATE_STEP_UI_MSG = 0X00;
    private final int UPDATE_SLEEP_UI_MSG = 0X01;
    private final int DISCONNECT_MSG = 0X12;
    private final int CONNECTED_MSG = 0X13;
    private final int UPDATA_REAL_RATE_MSG = 0X14;
    private final int RATE_SYNC_FINISH_MSG = 0X15;
    private final int OPEN_CHANNEL_OK_MSG = 0X16;
    private final int CLOSE_CHANNEL_OK_MSG = 0X17;
    private final int TEST_CHANNEL_OK_MSG = 0X18;
    private final int OFFLINE_SWIM_SYNC_OK_MSG = 0X19;
    private final int UPDATA_REAL_BLOOD_PRESSURE_MSG = 0X1D;
    private final int OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG = 0X1E;
    private final int SERVER_CALL_BACK_OK_MSG = 0X1F;
    private final int OFFLINE_SKIP_SYNC_OK_MSG = 0X20;

    private final int test_mag1 = 0X23;
    private final int test_mag2 = 0X24;

    private final int OFFLINE_STEP_SYNC_OK_MSG = 0X25;

    private final int UPDATE_SPORTS_TIME_DETAILS_MSG = 0X26;

    private final int CONNECTED = 0X01;
    private final int CONNECTING = 0X02;
    private final int DISCONNECTED = 0X03;
    /**
     * Written only by MainHandler on connect and disconnect messages; the ICallback path tracks
     * its state in mConnectStatus instead.
     */
    private int CURRENT_STATUS = DISCONNECTED;
    private final long TIME_OUT_SERVER = 10 * 1000; // milliseconds
    private final long TIME_OUT = 2 * 60 * 1000; // milliseconds

    private static final int NEW_DAY_MSG = 0X03;

    /**
     * Built in initBleService on the activity's main looper and handed to the service as its RSSI
     * handler and to Updates, so the messages they post are handled on the main thread.
     */
    private MainHandler updateHandler;
    /**
     * Holds the latest RSSI polling thread. It is not cleared after an interrupt, so
     * stopRssiThread may interrupt a thread that has already ended, which has no effect.
     */
    private Thread rssiThread;
    private BluetoothLeService mBluetoothLeService;
    private BLEServiceOperate mBLEServiceOperate;
    private WriteCommandToBLE mWriteCommand;
    private Updates mUpdates;
    private UTESQLOperate mySQLOperate;

    private static final int SHOW_SET_PASSWORD_MSG = 0X1A;
    private static final int SHOW_INPUT_PASSWORD_MSG = 0X1B;
    private static final int SHOW_INPUT_PASSWORD_AGAIN_MSG = 0X1C;
    /**
     * Created on first use by getMeasureTimeStr and reused after that.
     */
    private SimpleDateFormat sdf;

    @Override
    protected void initBleService(Activity aty) {
        mActivity = aty;
        // BleManager.release unregisters this receiver, so it is registered here as for the other devices.
        registSreenStatusReceiver();
        // Everything below depends on this SDK object. On a device without BLE 4.0 only the log
        // runs and every other SDK field stays null, so scan, sync and sleep queries need the
        // supported branch to have run first.
        mBLEServiceOperate = BLEServiceOperate.getInstance(aty);
        // 判断是否支持4.0
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            Log.e(TAG, "----initBleService-----This device do not support BLE4.0");
        } else {
            updateHandler = new MainHandler(mActivity.getMainLooper());
            // Bluetooth is switched on through open only when it is off, and setup carries on
            // without waiting for it to come up.
            if (!mBLEServiceOperate.isBleEnabled()) {
                open(mActivity);
            }
            mBLEServiceOperate.setDeviceScanListener(new DeviceScanInterfacer() {

                @Override
                public void LeScanCallback(BluetoothDevice device, int rssi) {
                    // 此处获取到广播包，判断是否是设备，若是设备，则调用connect();
                    if (BluetoothUtil.isDeviceNameMatch(device.getName())) {
                        Log.i(TAG, "----LeScanCallback-----name = " + device.getName() + ", addr = " + device.getAddress());
                        if (mScanResultCallback!=null) {
                            mScanResultCallback.onDiscovered(device);
                        }
                        // Stores the match in curDevice, which both connected paths later pass to
                        // onConnected, then stops scanning and connects by address right away.
                        curDevice = device;
                        if (curDevice != null) {
                            mBLEServiceOperate.stopLeScan();
                            // 直接连接设备
                            startConnect(device);
                        }
                    }
                }
            });
            // serviceStatusCallback is registered before getBleService is read, so a service that binds
            // later is still picked up through status 39.
            mBLEServiceOperate.setServiceStatusCallback(serviceStatusCallback);
            mBluetoothLeService = mBLEServiceOperate.getBleService();
            Log.i(TAG, "-------startScan---before---- mBluetoothLeService = " + mBluetoothLeService);
            // getBleService may return null at this point. The callbacks are then attached in
            // serviceStatusCallback instead of here.
            if (mBluetoothLeService != null) {
                // Attaching mICallback is what routes connection and sync statuses into this
                // class; until it is set, OnResult never fires here.
                mBluetoothLeService.setICallback(mICallback);
                mBluetoothLeService.setRssiHandler(updateHandler);
            }

            // 初始化 数据库操作类
            mySQLOperate = UTESQLOperate.getInstance(mActivity);
            // 初始化 升级操作类
            mUpdates = Updates.getInstance(mActivity);
            mUpdates.setHandler(updateHandler);

            // 初始化 穿戴写入指令操作类
            mWriteCommand = WriteCommandToBLE.getInstance(mActivity);

            // 注册刷新UI的广播接收器
            mUpdates.registerBroadcastReceiver();

            // 初始化与服务器交互回调
            mUpdates.setOnServerCallbackListener(mOnServerCallbackListener);
            // 初始化计数数据的操作，结果回调
            DataProcessing mDataProcessing = DataProcessing.getInstance(mActivity);
            // These four listeners deliver the parsed data. The step and sleep listeners feed
            // StepResult and querySleepInfo, while pulse and blood pressure are forwarded as plain
            // numbers.
            mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
            // 初始化睡眠数据的操作，结果回调
            mDataProcessing.setOnSleepChangeListener(mOnSleepChangeListener);
            // 初始化脉率、血压数据的操作，结果回调
            mDataProcessing.setOnRateListener(mOnRateListener);
            mDataProcessing.setOnBloodPressureListener(mOnBloodPressureListener);
        }
    }

    @Override
    protected void setBleParams() {

    }

    @Override
    public void startScan(ScanResultCallback callback) {
        // Stores the callback before scanning so the first LeScanCallback can report to it.
        // Passing null only turns off the discovery reports; the auto-connect still happens.
        mScanResultCallback = callback;
        startScan();
    }

    @Override
    public void startScan() {
        Log.i(TAG, "-------startScan------- ");
        // 点击搜索时，再扫描BLE4.0设备
        mBLEServiceOperate.startLeScan();
    }

    @Override
    public void disConnectDevice() {
        // Nothing is sent when the service was never bound. Exceptions from the calls inside the
        // try are logged rather than thrown.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            try {
                mBluetoothLeService.disconnect();
                if (mBLEServiceOperate != null) {
                    mBLEServiceOperate.disConnect();
                }
            } catch (Exception e) {
                ULog.e(TAG, "------disConnectDevice---------e.getMessage() = " + e.getMessage());
            }
        }
    }

    @Override
    public void startConnect(BluetoothDevice device) {
        Log.i(TAG, "-------startConnect------- device.getAddress() = " + device.getAddress());
        // Only the address goes to the SDK. The outcome arrives later through mICallback and
        // MainHandler, not as a return value.
        mBLEServiceOperate.connect(device.getAddress());
    }

    /**
     * Also called from LeScanCallback as soon as a matching device is found.
     */
    public void stopScan() {
        mBLEServiceOperate.stopLeScan();
    }

    /**
     * 输入身高，体重，睡眠时间，运动量
     */
    public void setUserInfo() {
        // 给手环发送指令
        mWriteCommand.sendStepLenAndWeightToBLE(
                ScaleUser.getUser().getHeight(),
                (int) ScaleUser.getUser().getWeight(),
                5, 10000,
                true,
                true,
                150);
    }

    // 开始同步计步数据
    public void syncSteps() {
        Log.i(TAG, "-------syncSteps------- ");
        // The end of this sync comes back as OnResult status 2, which in turn starts a sleep sync
        // with offset 0.
        mWriteCommand.syncAllStepData();
    }

    // 开始同步脉率数据
    public void syncPulse() {
        Log.i(TAG, "-------syncPulse------- ");
        // Single readings come through mOnRateListener. OnResult status 23 is the one that calls
        // onReceivePulseFinished.
        mWriteCommand.syncAllRateData();
    }

    // index 为睡眠数据同步完成后查询的日期偏移
    public void syncSleep(int index) {
        // index must be set before the sync so that onSleepChange, which fires later, queries the
        // day it names. A second call before then overwrites it: syncSleep(1) followed by
        // syncSleep(0) makes the query use offset 0.
        this.index = index;
        Log.i(TAG, "-------syncSleep------- ");
        mWriteCommand.syncAllSleepData();
    }


    /**
     * 通过测量时间戳获得测量时间
     *
     * @param measureTime
     */
    public String getMeasureTimeStr(long measureTime) {
        // The formatter is made once and kept. HH gives a 24-hour clock, so 3 pm prints as 15, and
        // the device's default time zone applies.
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        Date curDate = new Date(measureTime);
        return sdf.format(curDate);
    }

    @Override
    public void release() {
        // The base release runs first, before this class's own SDK teardown.
        super.release();
        ULog.i(TAG, "--------release-------");
        if (mUpdates != null) {
            // 关闭注册广播
            mUpdates.clearUpdateSetting();
            mUpdates = null;
        }
        // All teardown shares one try, so an exception is logged and skips the steps after it in
        // the block. If the service's disconnect throws, for example, unBindService and
        // closeBLEchannel are not reached and those fields keep their values.
        try {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
                mBluetoothLeService.onDestroy();
                mBluetoothLeService = null;
            }
            if (mBLEServiceOperate != null) {
                mBLEServiceOperate.stopLeScan();
                mBLEServiceOperate.disConnect();
                mBLEServiceOperate.unBindService();
                mBLEServiceOperate = null;
            }
            if (mWriteCommand != null) {
                mWriteCommand.closeBLEchannel();
                mWriteCommand = null;
            }
        } catch (Exception e) {
            ULog.i(TAG, "---------release---------e.getMessage() = " + e.getMessage());
        }
        // The callbacks are cleared even when teardown threw, so no result reaches the caller
        // after release unless a new callback is registered.
        mWristbandResultCallback = null;
        mScanResultCallback = null;
        mConnectCallback = null;
        // mICallback is kept: a later initBleService hands it to the service again.
        stopRssiThread();
    }

    /**
     * Only interrupts the thread. The RSSI loop sees it either through the catch around sleep or
     * at its Thread.interrupted check, and ends within its current pass.
     */
    private void stopRssiThread() {
        if (rssiThread != null) {
            rssiThread.interrupt();
        }
    }

    /**
     * Runs on the looper passed in from initBleService, which is the activity's main looper, so
     * connect and disconnect reports sent from here reach the caller on the main thread.
     */
    private class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SLEEP_UI_MSG:
                    Log.d("getSleepInfo", "UPDATE_SLEEP_UI_MSG");
                    break;

                case DISCONNECT_MSG:
                    // Stops RSSI polling first, then reports the disconnect to the caller.
                    CURRENT_STATUS = DISCONNECTED;
                    stopRssiThread();
                    if (mConnectCallback != null) {
                        mConnectCallback.onDisConnected();
                    }
                    Log.i(TAG, "---------DISCONNECT_MSG-----------");
                    break;

                // Every CONNECTED_MSG starts a thread that calls readRssi once a second, in place
                // of the last one. It ends on disconnect or release. The call is skipped while
                // mBluetoothLeService is null.
                case CONNECTED_MSG:
                    // 连接后每秒读取一次RSSI
                    stopRssiThread();
                    rssiThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            while (!Thread.interrupted()) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    break;
                                }
                                if (mBluetoothLeService != null) {
                                    mBluetoothLeService.readRssi();
                                }
                            }
                        }
                    });
                    rssiThread.start();
                    // OnResult status 20 also calls onConnected, so a caller can be told about one
                    // connection from both paths.
                    CURRENT_STATUS = CONNECTED;
                    if (mConnectCallback != null) {
                        mConnectCallback.onConnected(curDevice);
                    }
                    break;

                case OPEN_CHANNEL_OK_MSG:
                    // testKey is converted with hexString2Bytes on each send.
                    mWriteCommand.sendAPDUToBLE(WriteCommandToBLE.hexString2Bytes(testKey));
                    break;
                case TEST_CHANNEL_OK_MSG:
                    mWriteCommand.closeBLEchannel();
                    break;
                // These three codes are only logged. 100 and 102 cast msg.obj to Boolean, so any
                // other object type would throw a ClassCastException, while 103 reads its value
                // from arg1.
                case 100:
                    Log.i(TAG, "(Boolean) msg.obj=" + (Boolean) msg.obj);
                    break;
                case 102:
                    Log.i(TAG, "(Boolean) msg.obj=" + (Boolean) msg.obj);
                    break;
                case 103:
                    int schedule = msg.arg1;
                    Log.i("zznkey", "schedule =" + schedule);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Receives the SDK's status codes once it is set on the service. The handled codes drive the
     * connection state and the sync chain, and any other code falls to default and is ignored.
     */
    private ICallback mICallback = new ICallback() {

        @Override
        public void OnResult(boolean isSuccess, int status) {
            Log.i(TAG, "----OnResult----result=" + isSuccess + ",status=" + status);
            switch (status) {
                case 20:
                    Log.d(TAG, "----OnResult----CONNECTED_STATUS，连接成功！");
                    if (mConnectCallback != null) {
                        // Notifies first, then sends height and weight, then sets mConnectStatus.
                        // setUserInfo needs mWriteCommand, which initBleService created.
                        mConnectCallback.onConnected(curDevice);
                    }
                    // 给手环设置身高体重
                    setUserInfo();
                    mConnectStatus = ConnectStatus.CONNECTED;
                    break;
                case 19:
                    if (mConnectCallback != null) {
                        mConnectCallback.onDisConnected();
                    }
                    mConnectStatus = ConnectStatus.DISCONNECTED;
                    break;
                // Statuses 6, 7 and 2 form a chain: 6 asks for the BLE version, 7 (logged as the
                // version result) starts the step sync, and 2 (the end of the step sync) starts
                // the sleep sync.
                case 6:
                    Log.i(TAG, "----OnResult-----SYNC_TIME_OK  and  GET_BLE_VERSION .");
                    mWriteCommand.sendToReadBLEVersion();
                    break;
                case 7:
                    Log.i(TAG, "----OnResult-----GET_BLE_VERSION_OK  and  syncAllStepData .");
                    mWriteCommand.syncAllStepData();
                    break;
                case 2:
                    Log.i(TAG, "----OnResult-----步数数据同步成功！ ");
                    if (mWristbandResultCallback != null) {
                        mWristbandResultCallback.onReceiveStepFinished();
                    }
                    // 同步睡眠数据
                    syncSleep(0);
                    break;
                case 5:
                    Log.i(TAG, "----OnResult-----睡眠数据同步成功！ ");
                    if (mWristbandResultCallback != null) {
                        mWristbandResultCallback.onReceiveSleepFinished();
                    }

                    // The sleep records themselves are delivered through onSleepChange and
                    // querySleepInfo, not here.
                    break;
                case 21:
                    Log.d(TAG, "摇一摇拍照");
                    break;
                case 23:
                    if (mWristbandResultCallback != null) {
                        mWristbandResultCallback.onReceivePulseFinished();
                    }
                    break;
                case 36:
                    // Statuses 36 and 37 both answer with a vibration command; they differ only in
                    // the argument passed, 1 or 5.
                    mWriteCommand.sendQQWeChatVibrationCommand(1);
                    break;
                case 37:
                    mWriteCommand.sendQQWeChatVibrationCommand(5);
                    break;
                case 44:
                    Log.d(TAG, "游泳数据同步中");
                    break;
                case 45:
                    Log.d(TAG, "游泳数据同步完成");
                    break;
                case 52:
                    Log.d(TAG, "音乐播放/暂停");
                    break;
                case 53:
                    Log.d(TAG, "音乐下一首");
                    break;
                case 54:
                    Log.d(TAG, "音乐上一首");
                    break;
                case 55:
                    Log.d(TAG, "跳绳数据同步中");
                    break;
                case 56:
                    Log.d(TAG, "跳绳数据同步完成");
                    break;
                case 57:
                    Log.d(TAG, "打开相机ok");
                    break;
                case 58:
                    Log.d(TAG, "关闭相机ok");
                    break;
                case 59:
                    Log.d(TAG, "表示按键1长按下，一键拒接来电");
                    break;
                case 60:
                    Log.d(TAG, "表示按键2短按下，用来做一键拍照");
                    break;
                case 61:
                    Log.d(TAG, "表示按键3短按下，用来做一键SOS");
                    break;
                case 63:
                    Log.d(TAG, "表示按键1短按下，用来做切换屏,表示切换了手环屏幕");
                    break;
                case 62:
                    Log.d(TAG, "表示按键按下，手环查找手机的功能。");
                    break;
                case 40: {
                    Log.d(TAG, "没设置过密码，请设置4位数字密码");
                }
                break;
                case 41:
                    Log.d(TAG, "已设置过密码，请输入已设置的4位数字密码");
                    break;
                case 42: {
                    Log.d(TAG, "验证成功或者设置密码成功");
                }
                break;
                case 43:
                    Log.d(TAG, "验证失败或者设置密码失败，请重新输入4位数字密码，如果已设置过密码，请输入已设置的密码");
                    break;
                case 46:
                    Log.d(TAG, "血压数据同步中");
                    break;
                case 47:
                    Log.d(TAG, "血压数据同步完成");
                    break;

                default:
                    break;
            }
        }

        @Override
        public void OnDataResult(boolean isSuccess, int status, byte[] data) {
            Log.i(TAG, "----OnDataResult-----status = " + status);
            // A null or empty payload skips the dump. Otherwise each byte becomes two uppercase
            // hex digits: bytes 0x0A and (byte) 0xFF log as 0AFF, because %X treats a negative
            // byte as unsigned.
            if (data != null && data.length > 0) {
                StringBuilder sb = new StringBuilder(data.length);
                for (byte byteChar : data)
                    sb.append(String.format("%02X", byteChar));
                Log.i("testChannel", "BLE---->APK data =" + sb.toString());
            }
            // Data status 0x20 answers by sending the APDU built from testKey, and 0x22 closes
            // the channel. This mirrors OPEN_CHANNEL_OK_MSG and TEST_CHANNEL_OK_MSG in the
            // handler.
            if (status == 0x20) {
                mWriteCommand.sendAPDUToBLE(WriteCommandToBLE.hexString2Bytes(testKey));
            } else if (status == 0x22) {
                mWriteCommand.closeBLEchannel();
            }
        }

        @Override
        public void onCharacteristicWriteCallback(int status) {
            // This callback and the iBeacon, dial and sports-time callbacks below only log their
            // first int and take no further action.
            Log.i(TAG, "----onCharacteristicWriteCallback-----i = " + status);

        }

        @Override
        public void onIbeaconWriteCallback(boolean paramBoolean, int paramInt1,
                                           int paramInt2, String paramString) {
            Log.i(TAG, "----onIbeaconWriteCallback-----i = " + paramInt1);

        }

        @Override
        public void onQueryDialModeCallback(boolean paramBoolean,
                                            int paramInt1, int paramInt2, int paramInt3) {
            Log.i(TAG, "----onQueryDialModeCallback-----i = " + paramInt1);

        }

        @Override
        public void onControlDialCallback(boolean paramBoolean, int paramInt1,
                                          int paramInt2) {
            Log.i(TAG, "----onControlDialCallback-----i = " + paramInt1);

        }

        @Override
        public void onSportsTimeCallback(boolean paramBoolean,
                                         String paramString, int paramInt1, int paramInt2) {
            Log.i(TAG, "----onSportsTimeCallback-----i = " + paramInt1);

        }

    };

    private ServiceStatusCallback serviceStatusCallback = new ServiceStatusCallback() {
        @Override
        public void OnServiceStatuslt(int status) {
            Log.i(TAG, "----OnServiceStatuslt-----status = " + status);

            // The null check makes this a one-time attach: once initBleService or an earlier
            // status 39 has set the service, later statuses are ignored.
            if (status == 39 && mBluetoothLeService == null) {
                mBluetoothLeService = mBLEServiceOperate.getBleService();
                mBluetoothLeService.setICallback(mICallback);
                mBluetoothLeService.setRssiHandler(updateHandler);
            }
        }
    };

    // 服务器回调接口
    private OnServerCallbackListener mOnServerCallbackListener = new OnServerCallbackListener() {
        @Override
        public void OnServerCallback(int status) {
            // Server responses are only logged.
            Log.i(TAG, "----OnServerCallback-----i = " + status);
        }
    };
    // 计步回调接口，在接收同步计步数据结束后，会将最新的计步数据通过回调返回
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {

        @Override
        public void onStepChange(StepOneDayAllInfo stepInfo) {
            Log.i(TAG, "------------onStepChange---------------info = " + stepInfo);
            // A null info is logged and dropped without a callback. Otherwise only total steps,
            // distance and calories go into StepResult, and the run and walk splits below are just
            // logged.
            if (stepInfo != null) {
                // The measure time is when the data reached the phone, not a timestamp from the
                // wristband.
                long measureTime = System.currentTimeMillis();
                int mSteps = stepInfo.getStep();
                float mDistance = stepInfo.getDistance();
                int mCalories = stepInfo.getCalories();
                StepResult data = new StepResult();
                data.setSteps(mSteps);
                data.setDistance(mDistance);
                data.setCalories(mCalories);
                data.setMeasureTime(measureTime);
                data.setMeasureTimeStr(getMeasureTimeStr(measureTime));
                if (mWristbandResultCallback != null) {
                    mWristbandResultCallback.onReceiveStepResult(data);
                }
                int mRunSteps = stepInfo.getRunSteps();
                int mRunCalories = stepInfo.getRunCalories();
                float mRunDistance = stepInfo.getRunDistance();
                int mRunDurationTime = stepInfo.getRunDurationTime();
                int mWalkSteps = stepInfo.getWalkSteps();
                int mWalkCalories = stepInfo.getWalkCalories();
                float mWalkDistance = stepInfo.getWalkDistance();
                int mWalkDurationTime = stepInfo.getWalkDurationTime();

                Log.i(TAG, "----------onStepChange---------mSteps =" + mSteps + ",mDistance =" + mDistance
                        + "," + "mCalories =" + mCalories + ",mRunSteps =" + mRunSteps + ",mRunCalories ="
                        + mRunCalories + "," + "mRunDistance =" + mRunDistance + ",mRunDurationTime ="
                        + mRunDurationTime + ",mWalkSteps =" + mWalkSteps + "," + "mWalkCalories =" + mWalkCalories
                        + ",mWalkDistance =" + mWalkDistance + ",mWalkDurationTime =" + mWalkDurationTime);

            }
        }
    };
    /**
     * Shared between syncSleep, which writes it, and onSleepChange, which reads it. It starts at
     * 0, so a sleep change before any syncSleep queries offset 0.
     */
    private int index = 0;
    // 睡眠回调接口
    private SleepChangeListener mOnSleepChangeListener = new SleepChangeListener() {


        @Override
        public void onSleepChange() {
            Log.i(TAG, "-------onSleepChange-----");
            // Each sleep change runs the database query on the thread that delivered it and
            // reports the result, possibly null, to the callback.
            querySleepInfo(index);
        }
    };
    private RateChangeListener mOnRateListener = new RateChangeListener() {
        @Override
        public void onRateChange(int rate, int status) {
            Log.i(TAG, "-------onRateChange-----rate  =" + rate + ", status = " + status);
            if (mWristbandResultCallback != null) {
                // The rate is forwarded without its status argument, which is only logged.
                mWristbandResultCallback.onReceivePulse(rate);
            }
        }
    };

    private BloodPressureChangeListener mOnBloodPressureListener = new BloodPressureChangeListener() {

        @Override
        public void onBloodPressureChange(int hightPressure, int lowPressure, int status) {
            Log.i(TAG, "-------onBloodPressureChange-----hightPressure  =" + hightPressure + ", lowPressure = " + lowPressure + ", status = " + status);
            if (mWristbandResultCallback != null) {
                // Both pressures are forwarded in the listener's order, high then low; the status
                // argument is only logged.
                mWristbandResultCallback.onReceiveBloodPressure(hightPressure, lowPressure);
            }
        }
    };

    /**
     * 查询数据库中的睡眠数据，并通过回调返回结果
     */
    public void querySleepInfo(int index) {
        // Reads the stored record for the day that CalendarUtils.getCalendar(index) gives, using
        // the mySQLOperate set up in initBleService, so this needs a successful initBleService
        // first.
        SleepTimeInfo sleepTimeInfo = mySQLOperate
                .querySleepInfo(CalendarUtils.getCalendar(index));
        Log.i(TAG, "---------querySleepInfo---------sleepTimeInfo = "
                + sleepTimeInfo);
        if (sleepTimeInfo != null) {
            int deepTime = sleepTimeInfo.getDeepTime();
            int lightTime = sleepTimeInfo.getLightTime();
            int awakeCount = sleepTimeInfo.getAwakeCount();
            int sleepTotalTime = sleepTimeInfo.getSleepTotalTime();
            int[] colorArray = sleepTimeInfo.getSleepStatueArray();
            int[] timeArray = sleepTimeInfo.getDurationTimeArray();
            int[] timePointArray = sleepTimeInfo.getTimePointArray();

            Log.i(TAG, "--------querySleepInfo---------Calendar=" + CalendarUtils.getCalendar(0)
                    + ",timeArray =" + timeArray + ",timeArray.length =" + timeArray.length + ","
                    + "colorArray =" + colorArray + ",colorArray.length =" + colorArray.length + ","
                    + "timePointArray =" + timePointArray + ",timePointArray.length =" + timePointArray.length);

            long measureTime = System.currentTimeMillis();
            // Minutes are split for the result. A total of 450 gives 7.5 hours as a float, while a
            // deep time of 95 gives 1 hour and 35 minutes by integer division and remainder; light
            // time uses the same split.
            float total_hour = sleepTotalTime / 60.0f;
            int deep_hour = deepTime / 60;
            int deep_minute = deepTime - deep_hour * 60;
            int light_hour = lightTime / 60;
            int light_minute = lightTime - light_hour * 60;
            SleepResult data = new SleepResult();
            data.setTotalHour(total_hour);
            data.setDeepHour(deep_hour);
            data.setDeepMinute(deep_minute);
            data.setLightHour(light_hour);
            data.setLightMinute(light_minute);
            data.setActiveCount(awakeCount);
            data.setMeasureTime(measureTime);
            data.setMeasureTimeStr(getMeasureTimeStr(measureTime));
            if (mWristbandResultCallback != null) {
                mWristbandResultCallback.onReceiveSleep(data);
            }
        } else {
            // With no record for that day the callback still fires, with null, so callers must
            // handle a missing sleep result.
            Log.i(TAG, "------getSleepInfo--------sleepTimeInfo =" + sleepTimeInfo);
            if (mWristbandResultCallback != null) {
                mWristbandResultCallback.onReceiveSleep(null);
            }
        }
    }
}
