/*
 * Sets up one BLE manager for the BUC meter. It is a lazily created singleton that, given an
 * Activity, opens Bluetooth, gets the shared BlueToothServer and links it with the BUC message
 * analyser and command editor. Incoming packets go from the server to the analyser, which can send
 * commands back through the editor, with the server acting as writer. Connection events pass
 * through a static callback that forwards them to customConnectCallback and records the connect
 * status. initBleService must run before setBleParams or registerMeasureResultCallback, since both
 * use the static analyser and editor it assigns.
 */
package com.peldadex.btlibrary.btble.impl.buc;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BlueToothServer;
import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.impl.buc.callback.BucResultCallback;

public class BucAnalyzerBle extends BleManager {
    private static BucAnalyzerBle instance;
    private static BucMessageAnalyser analyser;
    private static BucCommondEditor editor;

    private BucAnalyzerBle() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static BucAnalyzerBle getInstance() {
        if (instance == null) {
            instance = new BucAnalyzerBle();
        }
        return instance;
    }

    @Override
    protected void initBleService(Activity aty) {
        // A null Activity makes the whole setup a no-op and leaves analyser and editor null.
        if (aty != null) {
            open(aty);
            analyser = BucMessageAnalyser.getInstance();
            mBlueToothServer = BlueToothServer.getInstance(aty.getApplicationContext());
            mBlueToothServer.registerScanResultCallback(scanResultCallback);
            mBlueToothServer.registerConnectCallback(mConnectCallback);
            mBlueToothServer.registerBleMessageAnalyser(analyser);

            editor = BucCommondEditor.getInstance();
            // The editor writes through the server, and the analyser then gets the editor as its
            // channel, so a packet the analyser handles can trigger a reply write.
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
        // The receive header goes to the analyser and the send header to the editor, both taken
        // from the shared BleDevice configuration.
        BleConfigure configure = BleDevice.getInstance().getConfigure();
        analyser.setDataHeaderReceive(configure.getDataHaderReceive());
        editor.setDataHeaderSend(configure.getDataHeaderSend());
    }

    public void registerMeasureResultCallback(BucResultCallback callback) {
        analyser.registerMeasureResultCallback(callback);
    }

    private static ConnectCallback mConnectCallback = new ConnectCallback() {
        @Override
        public void onConnected(BluetoothDevice device) {
            // Scanning stops before the custom callback runs, and the status becomes CONNECTED
            // only after that callback returns, so the custom callback still sees the previous
            // status.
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
}
