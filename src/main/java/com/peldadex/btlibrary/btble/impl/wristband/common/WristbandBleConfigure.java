/*
 * Holds the fixed BLE constants for the wristband link: the one-byte headers for sent commands and
 * received data, the advertised name, and the service, write and read characteristic UUIDs.
 */
package com.peldadex.btlibrary.btble.impl.wristband.common;

/**
 * 手环的ble参数配置
 */
public class WristbandBleConfigure {

	public static final byte DATA_HEADER_SEND = (byte) 0xab;//发送指令头
	public static final byte DATA_HEADER_RECEIVE = (byte) 0x8d;//接收数据头

	public static final String BLE_NAME = "_HEART";//ble标识名称
	public static final String SERVICE_ID = "000055ff-0000-1000-8000-00805f9b34fb";// 服务id
	public static final String WRITE_ID = "000033f1-0000-1000-8000-00805f9b34fb";// 写id
	public static final String READ_ID = "000033f2-0000-1000-8000-00805f9b34fb";// 读id

}
