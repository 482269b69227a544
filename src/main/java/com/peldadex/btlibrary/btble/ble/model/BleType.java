/*
 * The supported device families; BtBleManager maps each one to a manager and a configuration.
 */
package com.peldadex.btlibrary.btble.ble.model;

public enum  BleType {

    SCALE,
    ICT,
    ECG,
    OXIMETER,
    THERMOMETER,
    BUC_ANALYZER,
    WRISTBAND;

}
