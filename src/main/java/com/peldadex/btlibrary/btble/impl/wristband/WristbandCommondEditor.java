/*
 * Singleton command editor for the wristband link; its only behaviour is to cast each received
 * command object to ScaleCommand and log it, with nothing sent or changed.
 */
package com.peldadex.btlibrary.btble.impl.wristband;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleCommandEditor;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleCommand;
import com.peldadex.btlibrary.util.ULog;

public class WristbandCommondEditor extends BleCommandEditor {

    private final static String TAG = "WristbandCommondEditor";

    private static WristbandCommondEditor instance = new WristbandCommondEditor();

    private WristbandCommondEditor() {
    }

    public static WristbandCommondEditor getInstance() {
        return instance;
    }

    @Override
    protected void onReceiveCommand(Object o) {
        // The cast throws ClassCastException for any other type, so callers must pass ScaleCommand
        // instances.
        ScaleCommand scaleCommand = (ScaleCommand) o;
        ULog.i(TAG, "-------onReceiveCommand-------scaleCommand = " + scaleCommand);
	}
}
