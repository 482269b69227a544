/*
 * Singleton BLE manager for an ECG device that wires shared parts together and passes their events
 * on. initBleService binds the BlueToothServer singleton to this manager's scan and connect
 * callbacks and to EcgMessageAnalyser. It lets EcgCommondEditor write through that server and
 * gives the analyser the editor as its internal channel. The analyser and editor live in static
 * fields set only there, so setBleParams and registerMeasureResultCallback need initBleService to
 * have run first with a non-null Activity. Connect events update mConnectStatus and are forwarded
 * to any customConnectCallback.
 */
package com.peldadex.btlibrary.btble.impl.ecg;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BlueToothServer;
import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.impl.ecg.callback.EcgResultCallback;

public class EcgBle extends BleManager {
    private static EcgBle instance;
    private static EcgMessageAnalyser analyser;
    private static EcgCommondEditor editor;

    private EcgBle() {
    }

    public synchronized static EcgBle getInstance() {
        if (instance == null)
            instance = new EcgBle();
        return instance;
    }

    @Override
    protected void initBleService(Activity aty) {
        // A null Activity skips all setup, leaving analyser and editor null.
        if (aty != null) {
            open(aty);
            analyser = EcgMessageAnalyser.getInstance();
            mBlueToothServer = BlueToothServer.getInstance(aty.getApplicationContext());
            mBlueToothServer.registerScanResultCallback(scanResultCallback);
            mBlueToothServer.registerConnectCallback(mConnectCallback);
            mBlueToothServer.registerBleMessageAnalyser(analyser);
            editor = EcgCommondEditor.getInstance();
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
        // Copies the receive and send header bytes from the shared BleDevice configuration into
        // the analyser and the editor.
        BleConfigure configure = BleDevice.getInstance().getConfigure();
        analyser.setDataHeaderReceive(configure.getDataHaderReceive());
        editor.setDataHeaderSend(configure.getDataHeaderSend());
    }

    public void registerMeasureResultCallback(EcgResultCallback callback) {
        analyser.registerMeasureResultCallback(callback);
    }

    private static ConnectCallback mConnectCallback = new ConnectCallback() {


        @Override
        public void onConnected(BluetoothDevice bluetoothDevice) {
            // Scanning stops once a device connects, and the status becomes CONNECTED only after
            // the custom callback returns.
            mBlueToothServer.stopScanDevice();
            if (customConnectCallback != null)
                customConnectCallback.onConnected(bluetoothDevice);
            instance.mConnectStatus = ConnectStatus.CONNECTED;
        }

        @Override
        public void onScaleWake() {
            if (customConnectCallback != null){
                customConnectCallback.onScaleWake();
            }
        }

        @Override
        public void onScaleSleep() {
            if (customConnectCallback != null){
                customConnectCallback.onScaleSleep();
            }
        }

        @Override
        public void onDisConnected() {
            if (customConnectCallback != null)
                customConnectCallback.onDisConnected();
            // As on connect, the status changes after the custom callback has run.
            instance.mConnectStatus = ConnectStatus.DISCONNECTED;
        }
    };


}
