/*
 * Wraps an int acknowledgement code; since equals is not overridden, two instances match only when
 * they are the same object.
 */
package com.peldadex.btlibrary.btble.ble.model;

public class BtAck {

    private int ack;

    public BtAck(int ack){
        this.ack = ack;
    }

    public int getAck() {
        return ack;
    }
}
