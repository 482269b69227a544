/*
 * Holds one device's connection settings: its advertised name, a service UUID, one or more read
 * UUIDs, a write UUID, and the header bytes for received and sent frames. BtBleManager builds one
 * of these for each device type and stores it in BleDevice.
 */
package com.peldadex.btlibrary.btble.ble.model;

public class BleConfigure{

	/**蓝牙设备名称*/
	private String bleName;
	/**蓝牙设备的服务UUID*/
	private String serviceId;
	/**蓝牙设备的读取UUID*/
	private String[] readId;
	/**蓝牙设备的写入UUID*/
	private String writeId;

	/**收到的数据头 判重*/
	private byte dataHaderReceive = -1;

	/**发送的数据头*/
	private byte dataHeaderSend = -1;


	/**
	 * Leaves the name and UUIDs null and both header bytes at -1 until the setters run.
	 */
	public BleConfigure(){

	}

	/**
	 * The readId array is stored as given, not copied.
	 */
	public BleConfigure(String bleName, String serviceId, String[] readId, String writeId) {
		this.bleName = bleName;
		this.serviceId = serviceId;
		this.readId = readId;
		this.writeId = writeId;
	}

	public String getBleName() {
		return bleName;
	}

	public void setBleName(String bleName) {
		this.bleName = bleName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String[] getReadId() {
		return readId;
	}

	public void setReadId(String[] readId) {
		this.readId = readId;
	}

	public String getWriteId() {
		return writeId;
	}

	public void setWriteId(String writeId) {
		this.writeId = writeId;
	}

	public byte getDataHaderReceive() {
		return dataHaderReceive;
	}

	public void setDataHaderReceive(byte dataHaderReceive) {
		this.dataHaderReceive = dataHaderReceive;
	}

	public byte getDataHeaderSend() {
		return dataHeaderSend;
	}

	public void setDataHeaderSend(byte dataHeaderSend) {
		this.dataHeaderSend = dataHeaderSend;
	}

	@Override
	public String toString() {
		// Header bytes are masked with 0xFF before hex formatting, so -1 prints as ff and 0x8D as
		// 8d rather than as a sign-extended value.
		return "BleConfigure{" +
				"bleName='" + bleName + '\'' +
				", serviceId='" + serviceId + '\'' +
				", readId='" + readId + '\'' +
				", writeId='" + writeId + '\'' +
				", dataHaderReceive=" + Integer.toHexString(dataHaderReceive&0xFF) +
				", dataHeaderSend=" + Integer.toHexString(dataHeaderSend&0xFF) +
				'}';
	}
}
