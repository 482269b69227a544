/*
 * Plain data holder for one sleep record: a timestamp that marks the record, a display string, a
 * total in fractional hours, deep and light sleep each split into hour and minute parts, and an
 * activity count.
 */
package com.peldadex.btlibrary.btble.impl.wristband.model;

/**
 * 睡眠信息
 */
public class SleepResult {

    private long measureTime;//测量的时间戳(唯一标记用)
    private String measureTimeStr;//测量时间(显示用)
    /**
     * The total is a float, while deep and light durations are whole hours plus minutes; nothing
     * here ties the total to their sum, so whoever fills the object must keep them consistent.
     */
    private float totalHour;//总时长(小时)
    private int deepHour;//深睡眠时长(小时)
    /**
     * No range is enforced, so a minute value of 75 is stored as given rather than carried into
     * deepHour.
     */
    private int deepMinute;//深睡眠时长(分钟)
    private int lightHour;//浅睡眠时长(小时)
    private int lightMinute;//浅睡眠时长(分钟)
    private int activeCount;//活跃次数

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

    public float getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(float totalHour) {
        this.totalHour = totalHour;
    }

    public int getDeepHour() {
        return deepHour;
    }

    public void setDeepHour(int deepHour) {
        this.deepHour = deepHour;
    }

    public int getDeepMinute() {
        return deepMinute;
    }

    public void setDeepMinute(int deepMinute) {
        this.deepMinute = deepMinute;
    }

    public int getLightHour() {
        return lightHour;
    }

    public void setLightHour(int lightHour) {
        this.lightHour = lightHour;
    }

    public int getLightMinute() {
        return lightMinute;
    }

    public void setLightMinute(int lightMinute) {
        this.lightMinute = lightMinute;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    /**
     * toString leaves out measureTime, so two records with the same display string and durations
     * print alike even when their timestamps differ.
     */
    @Override
    public String toString() {
        return "SleepResult{ " +
                "measureTimeStr='" + measureTimeStr + '\'' +
                ", totalHour=" + totalHour +
                ", deepHour=" + deepHour +
                ", deepMinute=" + deepMinute +
                ", lightHour=" + lightHour +
                ", lightMinute=" + lightMinute +
                ", activeCount=" + activeCount +
                '}';
    }
}
