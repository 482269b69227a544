/*
 * Fixed constants for the blood-pressure BLE link: the advertised device name, the service and
 * characteristic UUIDs, and the frame header bytes.
 */
package com.peldadex.btlibrary.btble.impl.ict.common;

/**
 * 血压计BLE相关配置参数
 */
public class IctBleConfigure
{
    /**
     * Incoming frames start with the receive header and outgoing frames with the send header.
     */
    public static final byte DATA_HEADER_RECEIVE = (byte) 0x8D;
    public static final byte DATA_HEADER_SEND = (byte) 0xAB;

    //蓝牙名称
    public static final String BLE_NAME = "eBlood-Pressure";

    //蓝牙服务ID
    public static final String SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    //蓝牙写特征
    public static final String WRITE_ID = "0000fff3-0000-1000-8000-00805f9b34fb";
    //蓝牙读特征
    public static final String READ_ID = "0000fff4-0000-1000-8000-00805f9b34fb";
}
