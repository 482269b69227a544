/*
 * Error kinds for codes 0x01 to 0x06 of an 0xEE frame, in order.
 */
package com.peldadex.btlibrary.btble.impl.tmm.callback;

public enum TmmError
{
	TEMPERATURE_TOO_LOW,
	TEMPERATURE_TOO_HIGH,
	ENVIRONMENT_TEMPERATURE_TOO_LOW,
	ENVIRONMENT_TEMPERATURE_TOO_HIGH,
	POWER_TOO_LOW,
	OTHER_ERR
}
