/*
 * Eagerly built singleton command editor for the ECG link; EcgBle gives it the BlueToothServer as
 * its writer. Received commands are cast to ScaleCommand and only logged.
 */
package com.peldadex.btlibrary.btble.impl.ecg;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleCommandEditor;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleCommand;
import com.peldadex.btlibrary.util.ULog;

public class EcgCommondEditor extends BleCommandEditor {
    private static final String TAG = "EcgCommondEditor";
    private static EcgCommondEditor instance = new EcgCommondEditor();

    private EcgCommondEditor() {

    }

    public static EcgCommondEditor getInstance() {
        return instance;
    }

    @Override
    protected void onReceiveCommand(Object o) {
        // An object of any other type makes this cast throw ClassCastException.
        ScaleCommand scaleCommand = (ScaleCommand) o;
        ULog.i(TAG, "-------onReceiveCommand-------" + "scaleCommand = " + scaleCommand);
    }
}
