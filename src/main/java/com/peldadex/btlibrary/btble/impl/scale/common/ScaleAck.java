/*
 * Integer acknowledgement codes for scale commands, numbered consecutively from 0x01 to 0x11 with
 * no gaps or repeats, so each value can serve as a distinct switch label.
 */
package com.peldadex.btlibrary.btble.impl.scale.common;

public class ScaleAck
{
    public static final int ACK_GET_SDKAUTH = 0X01;
    public static final int ACK_SET_CLOCK = 0X02;
    public static final int ACK_SET_SCALEUNIT = 0X03;
    public static final int ACK_SET_CUSTOM = 0X04;
    public static final int ACK_GET_ALARM = 0X05;
    public static final int ACK_SET_ALARM=0X06;

    public static final int ACK_DEL_ALARM = 0X07;

    /**
     * The sequence continues from 0x08 to 0x0c; lowercase hex digits such as 0x0a and 0x0b are the
     * same values as their uppercase forms.
     */
    public static final int ACK_GET_CURRRESULT = 0X08;
    public static final int ACK_GET_OTA_UPGRADE_REQ=0X09;
    public static final int ACK_SET_OTA=0X0a;

    public static final int ACK_GET_RECOED = 0X0b;
    public static final int ACK_GET_VERSION=0X0c;

    public static final int ACK_GET_LAST_MEASURE = 0X0d;

    public static final int ACK_BIND_USER = 0X0e;
    public static final int ACK_USER_AUTH = 0X0f;
    public static final int ACK_DELETE_ALL_USER = 0X10;

    public static final int ACK_GET_HISTORY=0X11;

}
