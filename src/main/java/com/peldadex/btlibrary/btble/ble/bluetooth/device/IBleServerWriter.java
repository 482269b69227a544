package com.peldadex.btlibrary.btble.ble.bluetooth.device;

/**
 * Receives raw command bytes, for example from onDescriptorWrite for oximeters.
 */
public interface IBleServerWriter {
	/**
	 * 向设备写入数据
	 * 
	 * @param alarm
	 *            要写入的数据
	 */
	void writeLlsAlertLevel(byte[] alarm);
}
