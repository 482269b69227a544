/*
 * Has one method for each of the four on/off transitions.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.callback;

/**
 * Bluetooth adapter state changes.
 */
public interface BleSatusCallback {
    void onBleTurningOn();
    void onBleStateOn();
    void onBleTurningOff();
    void onBleStateOff();
}
