package com.peldadex.btlibrary.btble.impl.scale.model;

/**
 * A reading stored on the scale while the phone was away. Suspect readings may belong to another user.
 */
public class OfflineMeasureResult extends ScaleMeasureResult {

    private boolean suspectedData;

    public boolean isSuspectedData() { return suspectedData; }
    public void setSuspectedData(boolean suspectedData) { this.suspectedData = suspectedData; }

    @Override
    public String toString() {
        return super.toString() + "{suspectedData=" + suspectedData + '}';
    }
}
