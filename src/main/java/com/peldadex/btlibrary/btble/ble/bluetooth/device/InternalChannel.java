package com.peldadex.btlibrary.btble.ble.bluetooth.device;

import com.peldadex.btlibrary.btble.ble.model.BtAck;

/**
 * Analyser to editor: commands to send and the acknowledgements received.
 */
public interface InternalChannel {
    void sendCommnd(Object command);
    void updateRespondAck(BtAck ack);
}
