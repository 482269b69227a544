/*
 * Constant Bluetooth settings for this device: service, write and three read identifiers, the
 * device name to match, and one header byte for each direction.
 */
package com.peldadex.btlibrary.btble.impl.ichoice.common;

public class IChoiceBleConfigure {

    public static final String SERVICE_ID = "";
    public static final String WRITE_ID = "";
    public static final String READ_ID = "";
    public static final String READ_ID_1 = "";
    public static final String READ_ID_2 = "";
    public static final String READ_ID_3 = "";

    public static final String BLE_NAME = "iChoice";

    /**
     * The (byte) casts are needed because 0xFD and 0x8D are int literals above 127, outside the
     * byte range.
     */
    public static final byte DATA_HEADER_SEND = (byte) 0xFD;
    public static final byte DATA_HEADER_RECEIVE = (byte) 0x8D;
}
