/*
 * Constant Bluetooth settings for the ECG device: service and characteristic identifiers, an
 * advertised name and the header bytes for outgoing and incoming frames.
 */
package com.peldadex.btlibrary.btble.impl.ecg.common;

public class EcgBleConfigure {

    public static final String SERVICE_ID = "";
    public static final String WRITE_ID = "";
    public static final String READ_ID = "";
    public static final String READ_ID_1 = "";
    public static final String READ_ID_2 = "";

    public static final String BLE_NAME = "";

    public static final byte DATA_HEADER_SEND = -0x55;
    public static final byte DATA_HEADER_RECEIVE = -0x73;
}
