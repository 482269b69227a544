package com.peldadex.btlibrary.btble.ble.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Connection events. onConnected may fire more than once for one connection.
 */
public interface ConnectCallback {
    void onConnected(BluetoothDevice device);
    void onScaleWake();
    void onScaleSleep();
    void onDisConnected();
}
