/*
 * Answers whether the phone's Bluetooth adapter is switched on, through one eagerly created shared
 * instance.
 */
package com.peldadex.btlibrary.btble.ble;

import android.bluetooth.BluetoothAdapter;

/**
 * Adapter queries that need no manager.
 */
public class BlueToothAgency {

    private static BlueToothAgency instance = new BlueToothAgency();

    private BlueToothAgency() {
    }

    public static BlueToothAgency getInstance() {
        return instance;
    }

    public boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Gives false on hardware without Bluetooth, where getDefaultAdapter returns null.
        return adapter != null && adapter.isEnabled();
    }
}
