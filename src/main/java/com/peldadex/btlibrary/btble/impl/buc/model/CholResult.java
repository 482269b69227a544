/*
 * Mutable holder for one reading: a numeric measure time, the same time as text, and a float named
 * chol, each with a getter and setter. toString prints the text time and chol but not the numeric
 * time.
 */
package com.peldadex.btlibrary.btble.impl.buc.model;

public class CholResult {
    private long measureTime;
    private String measureTimeStr;
    private float chol;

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

    public float getChol() {
        return chol;
    }

    public void setChol(float chol) {
        this.chol = chol;
    }

    @Override
    public String toString() {
        return "CholResult{" +
                "measureTimeStr='" + measureTimeStr + '\'' +
                ", chol=" + chol +
                '}';
    }
}
