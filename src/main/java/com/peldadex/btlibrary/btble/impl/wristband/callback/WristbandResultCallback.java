/*
 * Listener for wristband results, grouped as steps, sleep and pulse, each with a finished signal,
 * plus blood pressure reported as systolic and diastolic values.
 */
package com.peldadex.btlibrary.btble.impl.wristband.callback;

import com.peldadex.btlibrary.btble.impl.wristband.model.SleepResult;
import com.peldadex.btlibrary.btble.impl.wristband.model.StepResult;

public interface WristbandResultCallback {

	//计步
	void onReceiveStepResult(StepResult stepResult);

	void onReceiveStepFinished();

	//睡眠
	void onReceiveSleep(SleepResult sleepResult);

	void onReceiveSleepFinished();

	//脉搏
	void onReceivePulse(int pulse);

	void onReceivePulseFinished();

	//血压
	void onReceiveBloodPressure(int systolic, int diastolic);
}
