/*
 * Abstract base for a measurement record, holding the device id, MAC address and measurement time
 * as both text and a long. It declares no abstract methods, so subclasses add their readings and
 * inherit these accessors.
 */
package com.peldadex.btlibrary.btble.ble.model;

public abstract class MeasureResult {

//    设备id
    protected String btId;
//    设备mac
    protected String mac;
//    测量时间
    protected String measureTime;
//    测量时间
    protected long measureTimeLong;

    public String getBtId() {
        return btId;
    }

    public void setBtId(String btId) {
        this.btId = btId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    /**
     * The text and long times are set independently, and nothing here keeps them consistent.
     */
    public long getMeasureTimeLong() {
        return measureTimeLong;
    }

    public void setMeasureTimeLong(long measureTimeLong) {
        this.measureTimeLong = measureTimeLong;
    }

    @Override
    public String toString() {
        // Prints only these four base fields; a subclass's readings appear only if it overrides
        // toString.
        return "MeasureResult{" +
                "btId='" + btId + '\'' +
                ", mac='" + mac + '\'' +
                ", measureTime='" + measureTime + '\'' +
                ", measureTimeLong=" + measureTimeLong +
                '}';
    }
}
