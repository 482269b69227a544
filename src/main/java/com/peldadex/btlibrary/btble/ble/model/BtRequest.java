package com.peldadex.btlibrary.btble.ble.model;

/**
 * A queued frame with the acknowledgement it expects.
 */
public class BtRequest {

    private BtAck ack;
    private byte[] data;

    public BtRequest(BtAck ack, byte[] data) {
        this.ack = ack;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public BtAck getAck() {
        return ack;
    }
}
