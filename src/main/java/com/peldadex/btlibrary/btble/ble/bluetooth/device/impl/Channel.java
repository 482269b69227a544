/*
 * Eight plain channel identifiers, CHANNEL_0 to CHANNEL_7, with no fields or behaviour.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.device.impl;

public enum Channel {
	CHANNEL_0,
	CHANNEL_1,
	CHANNEL_2,
	CHANNEL_3,
	CHANNEL_4,
	CHANNEL_5,
	CHANNEL_6,
	CHANNEL_7,

}
