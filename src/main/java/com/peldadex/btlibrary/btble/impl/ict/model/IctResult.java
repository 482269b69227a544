/*
 * Holds one blood-pressure reading in plain fields with getters and setters. The time is carried
 * twice, as a long and as text, and the setters do not keep the two in step.
 */
package com.peldadex.btlibrary.btble.impl.ict.model;

/**
 * One blood-pressure reading (mmHg) with pulse.
 */
public class IctResult {

    private long measureTime;
    private String measureTimeStr;
    private int systolicPressure;
    private int diastolicPressure;
    private int pulse;

    public long getMeasureTime() { return measureTime; }
    public void setMeasureTime(long measureTime) { this.measureTime = measureTime; }
    public String getMeasureTimeStr() { return measureTimeStr; }
    public void setMeasureTimeStr(String measureTimeStr) { this.measureTimeStr = measureTimeStr; }
    public int getSystolicPressure() { return systolicPressure; }
    public void setSystolicPressure(int systolicPressure) { this.systolicPressure = systolicPressure; }
    public int getDiastolicPressure() { return diastolicPressure; }
    public void setDiastolicPressure(int diastolicPressure) { this.diastolicPressure = diastolicPressure; }
    public int getPulse() { return pulse; }
    public void setPulse(int pulse) { this.pulse = pulse; }

    @Override
    public String toString() {
        // Only the text form of the time is printed; the numeric measureTime is left out of this
        // log string.
        return "IctResult{measureTimeStr='" + measureTimeStr + "', systolicPressure=" + systolicPressure
                + ", diastolicPressure=" + diastolicPressure + ", pulse=" + pulse + '}';
    }
}
