/*
 * Constant string keys for a device's MAC address and name.
 */
package com.peldadex.btlibrary.btble.common;

public final class Fields {

    public static final String DEVICE_MAC = "device_mac";
    public static final String DEVICE_Name = "device_name";

}
