/*
 * Receives the Bluetooth device whose connection is being reported.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.device;

import android.bluetooth.BluetoothDevice;

public interface OnDeviceConnectedListener {
    void onDeviceConnected(BluetoothDevice device);
}
