/*
 * Fixed scale BLE settings: advertised name, one header byte per direction, and UUIDs of the
 * service and its read and write characteristics.
 */
package com.peldadex.btlibrary.btble.impl.scale.common;

public class ScaleBleConfigure {

	public static final String BLE_NAME = "Body Fat-B1";

	
	/**
	 * The byte cast wraps the result, so 0xFF-0x72 = 0x8D is stored as -115.
	 */
	public static final byte DATA_HEADER_RECEIVE = (byte)(0xFF-0x72);
    public static final byte  DATA_HEADER_SEND = (byte)(0xFF-0x54);
	
	public static final String SERVICE_ID = "0000faa0-0000-1000-8000-00805f9b34fb";
	public static final String READ_ID = "0000faa2-0000-1000-8000-00805f9b34fb";
	public static final String WRITE_ID = "0000faa1-0000-1000-8000-00805f9b34fb";
	
	
	
}
