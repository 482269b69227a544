/*
 * Singleton BleManager that connects the shared Bluetooth server to IctMessageAnalyser for
 * incoming frames and to IctCommondEditor for outgoing commands. initBleService must run first,
 * because setBleParams, both register methods and the connection callback use the static analyser,
 * editor and instance. Connecting writes nothing to the device. Commands go out when the analyser
 * passes them to the editor, such as after a clock-sync request.
 */
package com.peldadex.btlibrary.btble.impl.ict;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BlueToothServer;
import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.impl.ict.callbcak.ErrorCallback;
import com.peldadex.btlibrary.btble.impl.ict.callbcak.IctResultCallback;

public class IctBle extends BleManager {

    private static IctBle instance;
    private static IctMessageAnalyser analyser;
    private static IctCommondEditor editor;
    /**
     * Shared static listener. It stops scanning on connect, forwards every event to
     * customConnectCallback when one is set, and records CONNECTED or DISCONNECTED on the
     * singleton.
     */
    private static ConnectCallback mConnectCallback = new ConnectCallback() {
        @Override
        public void onConnected(BluetoothDevice device) {
            mBlueToothServer.stopScanDevice();
            if (customConnectCallback != null) {
                customConnectCallback.onConnected(device);
            }
            instance.mConnectStatus = ConnectStatus.CONNECTED;
        }

        @Override
        public void onScaleWake() {
            if (customConnectCallback != null) {
                customConnectCallback.onScaleWake();
            }
        }

        @Override
        public void onScaleSleep() {
            if (customConnectCallback != null) {
                customConnectCallback.onScaleSleep();
            }
        }

        @Override
        public void onDisConnected() {
            if (customConnectCallback != null) {
                customConnectCallback.onDisConnected();
            }
            instance.mConnectStatus = ConnectStatus.DISCONNECTED;

        }
    };

    private IctBle() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static IctBle getInstance() {
        if (instance == null) {
            instance = new IctBle();
        }
        return instance;
    }

    @Override
    protected void initBleService(Activity aty) {
        if (aty != null) {
            open(aty);

            analyser = IctMessageAnalyser.getInstance();
            mBlueToothServer = BlueToothServer.getInstance(aty.getApplicationContext());
            mBlueToothServer.registerScanResultCallback(scanResultCallback);
            mBlueToothServer.registerConnectCallback(mConnectCallback);
            mBlueToothServer.registerBleMessageAnalyser(analyser);

            // The editor writes through the server. Becoming the analyser's internal channel lets
            // analyser-issued commands such as SYNC_CLOCK and RECEIVED reach it.
            editor = IctCommondEditor.getInstance();
            editor.registerBleMessageWriter(mBlueToothServer);
            analyser.registerInternalChannel(editor);

            // Scanning starts here only when a device is already bound.
            if (instance.isDeviceBound()) {
                instance.startScan();
            }
            instance.registSreenStatusReceiver();
        }
    }


    @Override
    protected void setBleParams() {
        BleConfigure mConfigure = BleDevice.getInstance().getConfigure();
        analyser.setDataHeaderReceive(mConfigure.getDataHaderReceive());
        editor.setDataHeaderSend(mConfigure.getDataHeaderSend());
    }

    public void registerMeasureResultCallback(IctResultCallback measureResultCallback) {
        analyser.registerMeasureResultCallback(measureResultCallback);
    }

    /**
     * Error reports from frames whose bytes 0 and 2 are both 0xFF go to this single callback,
     * which replaces any earlier one.
     */
    public void registerErrorCallback(ErrorCallback mErrorCallback) {
        analyser.registerErrorCallback(mErrorCallback);
    }

    public void requestHistoryRecords(String uid) {

    }
}
