/*
 * Singleton analyser that turns raw wristband BLE packets into results: decrypt returns the bytes
 * unchanged, and analyze dispatches on the first byte. Step packets are parsed into a StepResult
 * and pushed to the callback set through registerMeasureResultCallback. Heart-rate packets reach
 * an empty handler, and other codes are ignored.
 */
package com.peldadex.btlibrary.btble.impl.wristband;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleMessageAnalyser;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.Channel;
import com.peldadex.btlibrary.btble.impl.wristband.callback.WristbandResultCallback;
import com.peldadex.btlibrary.btble.impl.wristband.model.StepResult;
import com.peldadex.btlibrary.util.ULog;

public class WristbandMessageAnalyser extends BleMessageAnalyser {

	private final static String TAG = "WristbandMessageAnalyser";

	private static WristbandMessageAnalyser instance = new WristbandMessageAnalyser();

	private WristbandMessageAnalyser() {
	}

	public static WristbandMessageAnalyser getInstance() {
		return instance;
	}

	/**
	 * Only one callback is held, so registering again replaces it; null turns delivery off because
	 * doSteps checks for it.
	 */
	private WristbandResultCallback mResultCallback;

	public void registerMeasureResultCallback(WristbandResultCallback resultCallback) {
		this.mResultCallback = resultCallback;
	}

	@Override
	protected byte[] decrypt(byte[] data) {
		return data;
	}

	@Override
	protected void analyze(Channel channel, byte[] data) {

		ULog.i(TAG, "-------analyze----before filter----channel = " + channel + ", data = " + getArrayString(data));

		// Masking with 0xff gives the code as 0 to 255, so byte 0xb1 matches case 0xb1 instead of
		// becoming a negative int; an empty array throws here.
		int cmdCode = data[0] & 0xff;
		ULog.i(TAG, "-------analyze--------cmdCode = " + Integer.toHexString(cmdCode));

		switch (cmdCode) {
			case 0xb1://计步
				doSteps(data);
				break;
			case 0xe5://心率
				doHeartRate(data);
				break;
		}

	}

	private void doSteps(byte[] data) {

		// The step count sits in bytes 10 and 11, so at least 12 bytes are needed; shorter packets
		// are dropped without notice.
		if (data.length > 11) {
			int month = data[3] & 0xff;
			int day = data[4] & 0xff;
			int hour = data[5] & 0xff;
			int a = get2ByteValue(data[6], data[7]);
			int b = get2ByteValue(data[8], data[9]);
			int steps = get2ByteValue(data[10], data[11]);

			ULog.i(TAG, "--------doSteps----------month = " + month + ", day = " + day + ", hour = " + hour + ", a  = " + a + ", b = " + b + ", steps = " + steps);

			// Only the step count goes into the result; month, day, hour, a and b are logged and
			// then discarded.
			StepResult stepResult = new StepResult();
			stepResult.setSteps(steps);
			if (mResultCallback != null) {
				mResultCallback.onReceiveStepResult(stepResult);
			}
		}
	}

	private void doHeartRate(byte[] data) {

	}

	@Override
	public void onRelease() {
		super.onRelease();
	}
}
