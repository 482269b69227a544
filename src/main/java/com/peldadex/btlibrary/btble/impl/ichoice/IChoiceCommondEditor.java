/*
 * Singleton command writer for this device. IChoiceBle registers the shared Bluetooth server as
 * its writer and calls sendInit from the connect callback.
 */
package com.peldadex.btlibrary.btble.impl.ichoice;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleCommandEditor;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleCommand;
import com.peldadex.btlibrary.util.ULog;

public class IChoiceCommondEditor extends BleCommandEditor {
    private static final String TAG = "IChoiceCommondEditor";

    private static IChoiceCommondEditor instance = new IChoiceCommondEditor();


    private IChoiceCommondEditor() {
    }


    public static IChoiceCommondEditor getInstance() {
        return instance;
    }

    @Override
    protected void onReceiveCommand(Object cmd) {
        ScaleCommand scaleCommand = (ScaleCommand) cmd;
        ULog.i(TAG, "-------onReceiveCommand-------scaleCommand = " + scaleCommand);
    }


    public void sendInit(){

        sendBleMessage(new byte[]{});
    }

}
