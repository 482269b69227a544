/*
 * Listener for decoded temperature results, power-off notices and device errors from
 * TmmMessageAnalyser.
 */
package com.peldadex.btlibrary.btble.impl.tmm.callback;

import com.peldadex.btlibrary.btble.impl.tmm.model.TmmResult;

public interface TmmResultCallback
{
	
	void onRecceiveResult(TmmResult aResult);
	void onDevicePoweroff();
	void onDeviceError(TmmError aError);
}
