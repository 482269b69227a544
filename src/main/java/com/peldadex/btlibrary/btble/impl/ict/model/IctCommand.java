/*
 * Commands for the blood-pressure unit: clock sync and message-received acknowledgement.
 */
package com.peldadex.btlibrary.btble.impl.ict.model;

public enum IctCommand
{
    SYNC_CLOCK,//同步时钟
    RECEIVED//ICT接收到单片机消息
}
