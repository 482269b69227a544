/*
 * Carries one wristband step record on top of WristbandResult as plain data: a numeric time, its
 * display string, steps, distance and calories, with setters that store values as given and
 * getters that return them unchanged.
 */
package com.peldadex.btlibrary.btble.impl.wristband.model;

/**
 * 计步信息
 */
public class StepResult extends WristbandResult {

    private long measureTime;//测量的时间戳(唯一标记用)
    private String measureTimeStr;//测量时间(显示用)
    private int steps;
    private float distance;
    private int calories;

    public long getMeasureTime() { return measureTime; }
    public void setMeasureTime(long measureTime) { this.measureTime = measureTime; }
    public String getMeasureTimeStr() { return measureTimeStr; }
    public void setMeasureTimeStr(String measureTimeStr) { this.measureTimeStr = measureTimeStr; }
    public int getSteps() { return steps; }
    public void setSteps(int steps) { this.steps = steps; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public int getCalories() { return calories; }
    public void setCalories(int calories) { this.calories = calories; }

    @Override
    public String toString() {
        // Prints the display time only, not the numeric measureTime, so this string cannot tell
        // apart two records that share a display time.
        return "StepResult{measureTimeStr='" + measureTimeStr + "', steps=" + steps + ", distance=" + distance + ", calories=" + calories + '}';
    }
}
