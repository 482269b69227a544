package com.peldadex.btlibrary.btble.ble.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

/**
 * A device whose name matches the configured names was found.
 */
public interface ScanResultCallback {
    void onDiscovered(BluetoothDevice device);
}
