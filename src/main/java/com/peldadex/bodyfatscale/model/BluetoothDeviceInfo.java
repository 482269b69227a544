/*
 * Immutable pair of a scan result's address and name, set once in the constructor and printed by
 * toString for logs.
 */
package com.peldadex.bodyfatscale.model;

/**
 * A scale found by the scan.
 */
public class BluetoothDeviceInfo {
    private final String address;
    private final String name;

    public BluetoothDeviceInfo(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BluetoothDeviceInfo{address='" + address + "', name='" + name + "'}";
    }
}
