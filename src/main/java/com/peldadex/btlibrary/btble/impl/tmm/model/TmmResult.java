/*
 * Holds one temperature reading as plain data: a numeric measure time, a display string for that
 * time, the reading number and the temperature, each stored and returned exactly as set.
 */
package com.peldadex.btlibrary.btble.impl.tmm.model;

/**
 * One temperature reading in °C; number is the device's reading number.
 */
public class TmmResult {

    private long measureTime;
    private String measureTimeStr;
    private int number;
    private float temperature;

    public long getMeasureTime() { return measureTime; }
    public void setMeasureTime(long measureTime) { this.measureTime = measureTime; }
    public String getMeasureTimeStr() { return measureTimeStr; }
    public void setMeasureTimeStr(String measureTimeStr) { this.measureTimeStr = measureTimeStr; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public float getTemperature() { return temperature; }
    public void setTemperature(float temperature) { this.temperature = temperature; }

    @Override
    public String toString() {
        // The numeric measureTime is left out, so two readings differing only in that field print
        // the same.
        return "TmmResult{measureTimeStr='" + measureTimeStr + "', number=" + number + ", temperature=" + temperature + '}';
    }
}
