/*
 * Holds the fixed BLE constants for the thermometer link: the one-byte headers for outgoing
 * commands and incoming data, the advertised name, and the service, write and read characteristic
 * UUIDs.
 */
package com.peldadex.btlibrary.btble.impl.tmm.common;

/**
 * 体温枪的ble参数配置
 */
public class TmmBleConfigure {

	public static final byte DATA_HEADER_SEND = (byte) 0xfd;//发送指令头
	public static final byte DATA_HEADER_RECEIVE = (byte) 0x8d;//接收数据头

	public static final String BLE_NAME = "e-Thermometer";//ble标识名称 e-Thermometer
	public static final String SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";// 服务id
	public static final String WRITE_ID = "0000fff3-0000-1000-8000-00805f9b34fb";// 写id
	public static final String READ_ID = "0000fff4-0000-1000-8000-00805f9b34fb";// 读id

}
