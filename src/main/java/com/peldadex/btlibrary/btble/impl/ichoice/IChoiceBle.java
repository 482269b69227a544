/*
 * Singleton BleManager that wires the shared Bluetooth server to IChoiceMessageAnalyser for
 * incoming frames and to IChoiceCommondEditor for outgoing ones. initBleService has to run before
 * setBleParams, registerMeasureResultCallback or any connection event, because those use the
 * static analyser and editor it assigns. The static connection callback forwards each link event
 * to customConnectCallback when one is set and keeps mConnectStatus in step.
 */
package com.peldadex.btlibrary.btble.impl.ichoice;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.peldadex.btlibrary.btble.ble.BleManager;
import com.peldadex.btlibrary.btble.ble.bluetooth.callback.ConnectCallback;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.BlueToothServer;
import com.peldadex.btlibrary.btble.ble.model.BleConfigure;
import com.peldadex.btlibrary.btble.ble.model.BleDevice;
import com.peldadex.btlibrary.btble.impl.ichoice.callback.IChoiceResultCallback;

public class IChoiceBle extends BleManager {

    /**
     * Created by getInstance. The connection callback dereferences it, so getInstance must run
     * before any link event.
     */
    private static IChoiceBle instance;
    private static IChoiceMessageAnalyser analyser;
    private static IChoiceCommondEditor editor;
    private static ConnectCallback mConnectCallback = new ConnectCallback() {
        @Override
        public void onConnected(BluetoothDevice device) {
            // Scanning stops as soon as a device is connected. The editor then sends its init
            // message before the status is set.
            mBlueToothServer.stopScanDevice();
            if (customConnectCallback != null) {
                customConnectCallback.onConnected(device);
            }
            editor.sendInit();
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

    private IChoiceBle() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static IChoiceBle getInstance() {
        if (instance == null) {
            instance = new IChoiceBle();
        }
        return instance;
    }

    @Override
    protected void initBleService(Activity aty) {
        if (aty != null) {
            open(aty);

            // Fetched first because the server registration below needs it. The editor is later
            // given the server as its writer and set as the analyser's internal channel, which
            // links the receive and send paths.
            analyser = IChoiceMessageAnalyser.getInstance();
            mBlueToothServer = BlueToothServer.getInstance(aty.getApplicationContext());
            mBlueToothServer.registerScanResultCallback(scanResultCallback);
            mBlueToothServer.registerConnectCallback(mConnectCallback);
            mBlueToothServer.registerBleMessageAnalyser(analyser);

            editor = IChoiceCommondEditor.getInstance();
            editor.registerBleMessageWriter(mBlueToothServer);
            analyser.registerInternalChannel(editor);

            // A scan starts here only for a device that is already bound.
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

    /**
     * The analyser keeps a single callback, so this replaces any earlier one.
     */
    public void registerMeasureResultCallback(IChoiceResultCallback measureResultCallback) {
        analyser.registerMeasureResultCallback(measureResultCallback);
    }
}
