/*
 * Fixed values for one BLE link: a header byte for received frames, a header byte for sent frames,
 * a device name, and UUID strings for one service with one write and four read characteristics.
 */
package com.peldadex.btlibrary.btble.impl.buc.common;

public class BucBleConfigure {
    public static final byte DATA_HEADER_RECEIVE = (byte) 0x8D;
    public static final byte DATA_HEADER_SEND = (byte) 0xAB;
    public static final String BLE_NAME = "BLE Device";

    public static final String SERVICE_ID = "0000ff12-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_ID = "0000faa1-0000-1000-8000-00805f9b34fb";
    public static final String READ_ID = "0000ff02-0000-1000-8000-00805f9b34fb";
    public static final String READ_ID_1 = "0000cd02-0000-1000-8000-00805f9b34fb";
    public static final String READ_ID_2 = "0000cd03-0000-1000-8000-00805f9b34fb";
    public static final String READ_ID_3 = "0000cd04-0000-1000-8000-00805f9b34fb";
}
