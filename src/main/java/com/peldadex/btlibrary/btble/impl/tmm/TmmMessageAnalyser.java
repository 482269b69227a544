/*
 * Decodes incoming device frames into temperature results, errors and power-off notices for the
 * registered TmmResultCallback. decrypt returns the data unchanged, and analyze dispatches on the
 * first byte read as unsigned: 0xFF is a result, 0xEE an error and 0xF0 a power-off, while any
 * other code is ignored. After a result is reported, a RECEIVED command goes over the internal
 * channel so the editor acknowledges it. The first byte must be present, result frames need four
 * bytes and the other frames need two.
 */
package com.peldadex.btlibrary.btble.impl.tmm;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleMessageAnalyser;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.impl.tmm.callback.TmmCommand;
import com.peldadex.btlibrary.btble.impl.tmm.callback.TmmError;
import com.peldadex.btlibrary.btble.impl.tmm.callback.TmmResultCallback;
import com.peldadex.btlibrary.btble.impl.tmm.model.TmmResult;
import com.peldadex.btlibrary.util.ULog;

public class TmmMessageAnalyser extends BleMessageAnalyser
{
	private static final String TAG = "TmmMessageAnalyser";
	
	private static TmmMessageAnalyser instance = new TmmMessageAnalyser();
	
	private TmmResultCallback measureResultCallback;
	private TmmMessageAnalyser()
	{
	}
	public static TmmMessageAnalyser getInstance() {
		return instance;
	}

	public void registerMeasureResultCallback(TmmResultCallback callback) {
		measureResultCallback = callback;
	}

	@Override
	protected byte[] decrypt(byte[] data)
	{
		return data;
	}

	@Override
	protected void analyze(Channel channel, byte[] data)
	{

		ULog.i(TAG, "-------analyze----before filter----data = "+getArrayString(data));
		// Masking makes the byte unsigned so case 0xFF matches, because the raw byte would be -1.
		int cmdCode = data[0] & 0x00FF;
		ULog.i(TAG, "-------analyze--------cmdCode = "+Integer.toHexString(cmdCode));

		switch(cmdCode) {
		case 0xFF:
			doResult(data);
			break;
		case 0xEE:
			doError(data);
			break;
		case 0xF0:
			doPoweroff(data);
			break;
		}
	}

	private void doResult(byte[] data) {

		ULog.i(TAG, "-------doResult--------data = "+getArrayString(data));

		long measureTime = System.currentTimeMillis();
		TmmResult result = new TmmResult();
		
		// data[1] is passed as a signed byte.
		result.setNumber(data[1]);
		int high = data[2] & 0xFF;
		int low = data[3] & 0xFF;
		ULog.i(TAG, "-------doResult--------high = "+high+", low = "+low);
		int value16 = get2ByteValue(data[2], data[3]);

		// The two-byte value is in tenths of a degree, so 365 becomes 36.5.
		result.setTemperature((float)value16/10);
		result.setMeasureTime(measureTime);
		result.setMeasureTimeStr(getMeasureTimeStr(measureTime));
		
		// The callback runs before the acknowledgement, and the acknowledgement is still sent when
		// no callback is registered.
		if(measureResultCallback != null) {
			measureResultCallback.onRecceiveResult(result);
		}
		if(mInternalChannel != null) {
			mInternalChannel.sendCommnd(TmmCommand.RECEIVED);
		}
	}

	private void doError(byte[] data) {
		int errCmd = data[1] & 0xFF;
		ULog.i(TAG, "-------doError--------errCmd = "+errCmd);

		TmmError error = null;
		// Codes outside 0x01 to 0x06 leave the error null, so nothing is reported.
		switch(errCmd) {
		case 0x01:
			error = TmmError.TEMPERATURE_TOO_LOW;
			break;
		case 0x02:
			error = TmmError.TEMPERATURE_TOO_HIGH;
			break;
		case 0x03:
			error = TmmError.ENVIRONMENT_TEMPERATURE_TOO_LOW;
			break;
		case 0x04:
			error = TmmError.ENVIRONMENT_TEMPERATURE_TOO_HIGH;
			break;
		case 0x05:
			error = TmmError.POWER_TOO_LOW;
			break;
		case 0x06:
			error = TmmError.OTHER_ERR;
			break;
		}

		if(measureResultCallback != null && error != null) {
			measureResultCallback.onDeviceError(error);
		}
	}

	private void doPoweroff(byte[] data) {
		int poweroff = data[1] & 0xFF;
		ULog.i(TAG, "-------doPoweroff--------poweroff = "+poweroff);
		// Only 0xFF in the second byte counts as power-off.
		if(poweroff == 0xFF && measureResultCallback != null) {
			measureResultCallback.onDevicePoweroff();
		}
	}

	@Override
	public void onRelease()
	{
		super.onRelease();
	}
	
}
