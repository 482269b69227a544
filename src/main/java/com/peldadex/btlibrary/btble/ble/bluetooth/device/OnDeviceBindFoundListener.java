package com.peldadex.btlibrary.btble.ble.bluetooth.device;

import android.bluetooth.BluetoothDevice;

/**
 * Called when a scan finds the bound device. mac holds the bound address, or null.
 */
public abstract class OnDeviceBindFoundListener {
    public static String mac;

    public abstract void onDeviceBindFound(BluetoothDevice device);
}
