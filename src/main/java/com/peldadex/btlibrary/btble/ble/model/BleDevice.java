/*
 * An eagerly created, process-wide holder for the selected device type, its BleConfigure and the
 * list of recognised device names. BtBleManager overwrites all three on each initBleDevice, and
 * readers get whatever was set last.
 */
package com.peldadex.btlibrary.btble.ble.model;

public class BleDevice {

    private static BleDevice instance = new BleDevice();

    private BleDevice(){

    }

    public static BleDevice getInstance(){
        return instance;
    }

    private BleType type;

    private BleConfigure configure;

    private String[] deviceNames;

    public BleConfigure getConfigure() {
        return configure;
    }

    public void setConfigure(BleConfigure configure) {
        this.configure = configure;
    }

    public BleType getType() {
        return type;
    }

    public void setType(BleType type) {
        this.type = type;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public void setDeviceNames(String[] deviceNames) {
        this.deviceNames = deviceNames;
    }
}
