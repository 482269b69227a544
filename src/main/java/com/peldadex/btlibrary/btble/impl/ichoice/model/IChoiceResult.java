/*
 * Plain data holder for one reading. IChoiceMessageAnalyser.doResult fills it with blood oxygen,
 * pulse, the current time in milliseconds, and that time formatted as yyyy-MM-dd HH:mm:ss.
 */
package com.peldadex.btlibrary.btble.impl.ichoice.model;

public class IChoiceResult {

    private long measureTime;
    private String measureTimeStr;
    private int bloodOxygen;
    /**
     * Pulse is non-zero in every result the analyser builds, because a zero pulse is reported
     * through onMeasuring instead.
     */
    private int pulse;

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public String getMeasureTimeStr() {
        return measureTimeStr;
    }

    public void setMeasureTimeStr(String measureTimeStr) {
        this.measureTimeStr = measureTimeStr;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    /**
     * Prints the formatted time, oxygen and pulse; the numeric measureTime is left out.
     */
    @Override
    public String toString() {
        return "IChoiceResult{" +
                "measureTimeStr='" + measureTimeStr + '\'' +
                ", bloodOxygen=" + bloodOxygen +
                ", pulse=" + pulse +
                '}';
    }
}
