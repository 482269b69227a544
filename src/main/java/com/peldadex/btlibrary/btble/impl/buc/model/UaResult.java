/*
 * Mutable holder for one reading: a numeric measure time, the same time as text, and a float named
 * ua, each with a getter and setter. toString prints the text time and ua but not the numeric
 * time.
 */
package com.peldadex.btlibrary.btble.impl.buc.model;

public class UaResult {
    private long measureTime;
    private String measureTimeStr;
    private float ua;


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

    public float getUa() {
        return ua;
    }

    public void setUa(float ua) {
        this.ua = ua;
    }

    @Override
    public String toString() {
        return "UaResult{" +
                ", measureTimeStr='" + measureTimeStr + '\'' +
                ", ua=" + ua +
                '}';
    }
}
