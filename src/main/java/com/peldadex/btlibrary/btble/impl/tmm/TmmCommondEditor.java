/*
 * Eagerly created singleton that turns internal TmmCommand values from the analyser into outgoing
 * frames. Each frame is two bytes, the send header set by setBleParams followed by one opcode, and
 * is written through the registered message writer.
 */
package com.peldadex.btlibrary.btble.impl.tmm;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleCommandEditor;
import com.peldadex.btlibrary.btble.impl.tmm.callback.TmmCommand;
import com.peldadex.btlibrary.util.ULog;

public class TmmCommondEditor extends BleCommandEditor
{
	private static final String TAG = "TmmCommondEditor";

	private static TmmCommondEditor instance = new TmmCommondEditor();
	
	private TmmCommondEditor()
	{
	}
	public static TmmCommondEditor getInstance() {
		return instance;
	}

	@Override
	protected void onReceiveCommand(Object command)
	{
		// The cast accepts only TmmCommand, and only RECEIVED produces a frame.
		TmmCommand tmmCommand = (TmmCommand)command;
		ULog.i(TAG, "-------onReceiveCommand-------tmmCommand = "+tmmCommand);
		switch(tmmCommand) {
		case RECEIVED:
			receivedAndStopDeviceSend();
			break;
		}
	}

	public void receivedAndStopDeviceSend() {
		ULog.i(TAG, "send received, and request device stop send cmd.");
		// Frame [header, 0x29] acknowledges a result and asks the device to stop resending it.
		byte[] bytes = new byte[]{dataHeaderSend , 0x29};
		sendBleMessage(bytes);
	}
	
	public void closeDevice() {
		ULog.i(TAG, "send close Device cmd.");
		// Frame [header, 0x30] requests that the device shut down.
		byte[] bytes = new byte[]{dataHeaderSend , 0x30};
		sendBleMessage(bytes);
	}
}
