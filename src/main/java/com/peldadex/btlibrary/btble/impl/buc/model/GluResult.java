/*
 * Mutable holder for one reading: a numeric measure time, the same time as text, and a float named
 * glu, each with a getter and setter. toString prints the text time and glu but not the numeric
 * time.
 */
package com.peldadex.btlibrary.btble.impl.buc.model;

public class GluResult {
    private long measureTime;
    private String measureTimeStr;
    private float glu;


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

    public float getGlu() {
        return glu;
    }

    public void setGlu(float glu) {
        this.glu = glu;
    }

    @Override
    public String toString() {
        return "GluResult{" +
                "measureTimeStr='" + measureTimeStr + '\'' +
                ", glu=" + glu +
                '}';
    }
}
