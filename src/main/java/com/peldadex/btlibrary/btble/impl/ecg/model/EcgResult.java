/*
 * Plain data holder for one ECG measurement: a numeric time, its preformatted string and a list of
 * float values. toString prints the string form and the list but not measureTime.
 */
package com.peldadex.btlibrary.btble.impl.ecg.model;

import java.util.List;

public class EcgResult {
    private long measureTime;
    private String measureTimeStr;
    private List<Float> results;

    public List<Float> getResults() {
        return results;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here.
     */
    public void setResults(List<Float> results) {
        this.results = results;
    }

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

    @Override
    public String toString() {
        return "EcgResult{" +
                "measureTimeStr='" + measureTimeStr + '\'' +
                ", results=" + results +
                '}';
    }
}
