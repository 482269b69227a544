/*
 * Entry point for the scale's Bluetooth link, kept as one lazily created instance. initBleService
 * connects the shared BlueToothServer, the ScaleMessageAnalyser that parses incoming data, the
 * ScaleCommondEditor that builds and writes outgoing frames, and the FirmwareUpgrader. It must run
 * before the register and request methods, because they use the static analyser and editor without
 * null checks. The private connect callback wraps the caller's callback. On connection it stops
 * scanning, stores the device address and name, asks the scale for its version and marks the link
 * connected. On disconnection it stops the heartbeat.
 */
package com.peldadex.btlibrary.btble.impl.scale;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BlueToothServer;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.OnDeviceBindFoundListener;
import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.impl.scale.callback.IMeasureResultCallback;
import com.peldadex.btlibrary.btble.impl.scale.callback.WeightUnitChangedCallback;
import com.peldadex.btlibrary.btble.impl.scale.model.FileType;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.btble.impl.scale.upgrade.FirmwareUpgradeCallback;
import com.peldadex.btlibrary.btble.impl.scale.upgrade.FirmwareUpgrader;
import com.peldadex.btlibrary.util.SpUtil;

/**
 * 秤蓝牙相关服务管理者，是秤蓝牙的入口类
 */
public class ScaleBle extends BleManager
{
    /**
     * These are static because the static connect callback below reaches the instance and the
     * editor through them.
     */
    private static ScaleBle instance;
    private static ScaleMessageAnalyser analyser;
    private static ScaleCommondEditor editor;
    //重写连接回调，在连接成功后对连接进行相关的处理
    private static ConnectCallback mConnectCallback = new ConnectCallback()
    {
        // The caller's callback runs before mConnectStatus is set to CONNECTED, so during that
        // call the status still holds its earlier value.
        @Override
        public void onConnected(BluetoothDevice bluetoothDevice)
        {
            //已连接，停止扫描
            mBlueToothServer.stopScanDevice();
            //执行原始回调
            if (customConnectCallback != null)
            {
                customConnectCallback.onConnected(bluetoothDevice);
            }
            //把蓝牙的name和地址存起来
            SpUtil.writeString("device_mac", bluetoothDevice.getAddress());
            SpUtil.writeString("device_name", bluetoothDevice.getName());
            OnDeviceBindFoundListener.mac = bluetoothDevice.getAddress();

            //发送秤版本号请求
            editor.requestScaleVersion();

            //设置连接状态为已连接
            instance.mConnectStatus = ConnectStatus.CONNECTED;
        }

        @Override
        public void onScaleWake()
        {
            if (customConnectCallback != null)
                customConnectCallback.onScaleWake();
        }

        @Override
        public void onScaleSleep()
        {
            if (customConnectCallback != null)
                customConnectCallback.onScaleSleep();
        }

        @Override
        public void onDisConnected()
        {
            // Forwards the event first, then stops the heartbeat loop so it stops posting frames,
            // then marks the link disconnected.
            if (customConnectCallback != null)
                customConnectCallback.onDisConnected();
            //停止心跳包发送
            editor.stopConnHeartbeat();

            instance.mConnectStatus = ConnectStatus.DISCONNECTED;
        }
    };

    private ScaleBle()
    {
    }

    public void syncSystemClock()
    {
        // Does nothing until initBleService has set editor.
        if (editor != null)
            editor.syncSystemClock();
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads cannot each create one.
     */
    public static synchronized ScaleBle getInstance()
    {
        if (instance == null)
            instance = new ScaleBle();
        return instance;
    }

    /**
     * 初始化蓝牙相关
     */
    @Override
    protected void initBleService(Activity activity)
    {
        // With a null activity nothing is connected, and analyser and editor stay null.
        if (activity != null)
        {
            open(activity);
            analyser = ScaleMessageAnalyser.getInstance();

            mBlueToothServer = BlueToothServer.getInstance(activity.getApplicationContext());
            mBlueToothServer.registerScanResultCallback(scanResultCallback);
            // The server gets the wrapping mConnectCallback rather than the caller's callback, so
            // the bookkeeping in the wrapper runs on every connect and disconnect.
            mBlueToothServer.registerConnectCallback(mConnectCallback);
            mBlueToothServer.registerBleMessageAnalyser(analyser);

            editor = ScaleCommondEditor.getInstance();
            // The editor writes its frames through the same BlueToothServer that feeds incoming
            // data to the analyser.
            editor.registerBleMessageWriter(mBlueToothServer);

            //注册一些内部回调
            analyser.registerInternalChannel(editor);

            //注册固件升级相关回调
            FirmwareUpgrader mFirmwareUpgrader = FirmwareUpgrader.getInstance();
            // Upgrade replies reach the upgrader through the analyser, and init hands the upgrader
            // this editor.
            analyser.registerFirmwareUpgradeCallback(mFirmwareUpgrader.getFirmwareUpgradeCallback());
            mFirmwareUpgrader.init(activity.getApplicationContext(), editor);

            instance.registSreenStatusReceiver();
        }
    }

    @Override
    protected void setBleParams()
    {
        //刷新秤相关的参数
        BleConfigure configure = BleDevice.getInstance().getConfigure();
        // The send header set here also decides which frames the editor's encrypt scrambles,
        // because encrypt compares each frame's first byte with it.
        analyser.setDataHeaderReceive(configure.getDataHaderReceive());
        editor.setDataHeaderSend(configure.getDataHeaderSend());
    }

    @Override
    public void registerConnectCallback(ConnectCallback connectCallback)
    {
        // The caller's callback is stored by the base class and also given to the analyser.
        super.registerConnectCallback(connectCallback);
        analyser.registerConnectCallback(connectCallback);
    }

    @Override
    public void disConnectDevice()
    {
        // The heartbeat is stopped before the base class tears the link down.
        editor.stopConnHeartbeat();
        super.disConnectDevice();
    }

    @Override
    public void unbindDevice()
    {
        super.unbindDevice();
        //清空蓝牙相关信息的本地缓存
        SpUtil.writeString("device_mac", null);
        SpUtil.writeString("device_name", null);
    }

    public void registerMeasureResultCallback(IMeasureResultCallback callback)
    {
        analyser.registerMeasureResultCallback(callback);
    }

    public void registerWeightUnitChangedCallback(WeightUnitChangedCallback callback)
    {
        analyser.registerWeightUnitChangedCallback(callback);
    }

    public void registerFirmwareUpgradeCallback(FirmwareUpgradeCallback callback)
    {
        FirmwareUpgrader.getInstance().registerFirmwareUpgradeCallback(callback);
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(ScaleUser mUser)
    {
        editor.setUserInfo(mUser);
    }

    /**
     * 获取历史记录
     */
    public void requestHistoryRecords(String userSn)
    {
        editor.requestHistoryRecords(userSn);
    }

    /**
     * 通知设备已获取历史记录
     */
    public void sendGetHistoryACK()
    {
        editor.sendGetHistoryACK();
    }

    /**
     * 通知秤已获取测量数据
     */
    public void sendMesureACK()
    {
        editor.sendMesureACK();
    }

    /**
     * 删除秤中的用户列表
     */
    public void requestDelAllUser()
    {
        editor.requestDelAllUser();
    }

    /**
     * 请求秤固件升级
     */
    public void requestScaleFirmwareUpgrade()
    {
        FirmwareUpgrader.requestFirmwareUpgrade(FileType.SCALE_FIRMWARE);
    }

    /**
     * 请求蓝牙固件升级
     */
    public void requestBleFirmwareUpgrade()
    {
        FirmwareUpgrader.requestFirmwareUpgrade(FileType.BLE_FIRMWARE);
    }

    /**
     * 停止扫描
     */
    public void stopScan()
    {
        // Does nothing until initBleService has set mBlueToothServer.
        if (mBlueToothServer != null)
            mBlueToothServer.stopScanDevice();
    }
}
