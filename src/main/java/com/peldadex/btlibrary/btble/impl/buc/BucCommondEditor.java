/*
 * Eagerly created singleton that receives BucCommand values, such as the RECEIVEE the analyser
 * sends after a 0x55 packet, and logs them without further action.
 */
package com.peldadex.btlibrary.btble.impl.buc;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleCommandEditor;
import com.peldadex.btlibrary.btble.impl.buc.model.BucCommand;
import com.peldadex.btlibrary.util.ULog;

public class BucCommondEditor extends BleCommandEditor {
    private static final String TAG = "BucCommondEditor";
    private static BucCommondEditor instance = new BucCommondEditor();

    private BucCommondEditor() {

    }

    public static BucCommondEditor getInstance() {
        return instance;
    }

    @Override
    protected void onReceiveCommand(Object command) {
        // The argument must be a non-null BucCommand: any other type fails this cast, and null
        // fails the switch.
        BucCommand bucCommand = (BucCommand) command;
        ULog.i(TAG, "-------onReceiveCommand-------bucCommand = "+bucCommand);
        switch (bucCommand) {
            case RECEIVEE:
                break;
        }
    }

}
