package com.peldadex.btlibrary.btble.impl.wristband.model;

/**
 * 手环信息
 */
public class WristbandResult {

}
