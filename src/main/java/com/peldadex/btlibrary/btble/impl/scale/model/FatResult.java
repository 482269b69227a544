/*
 * Carries one measurement frame's fields as received: a user slot, the clock split into six
 * integers plus a weekday, resistance, weight, fat and two flags. It only stores values, checking
 * no ranges and converting nothing, so a reader checks unitIsKG rather than assuming the weight is
 * in kg.
 */
package com.peldadex.btlibrary.btble.impl.scale.model;

/**
 * Raw values of one measurement frame. weekOfYear holds the day of week.
 */
public class FatResult {

    private int userId;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int weekOfYear;
    /**
     * Resistance is an int here, while ScaleMeasureResult stores it as a float.
     */
    private int resistance;
    /**
     * The weight is in the frame's own unit, as told by unitIsKG.
     */
    private float weight;
    private float fat;
    private boolean unitIsKG;
    private boolean suspectedData;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getSecond() { return second; }
    public void setSecond(int second) { this.second = second; }
    public int getWeekOfYear() { return weekOfYear; }
    public void setWeekOfYear(int weekOfYear) { this.weekOfYear = weekOfYear; }
    public int getResistance() { return resistance; }
    public void setResistance(int resistance) { this.resistance = resistance; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public float getFat() { return fat; }
    public void setFat(float fat) { this.fat = fat; }
    public boolean isUnitIsKG() { return unitIsKG; }
    public void setUnitIsKG(boolean unitIsKG) { this.unitIsKG = unitIsKG; }
    public boolean isSuspectedData() { return suspectedData; }
    public void setSuspectedData(boolean suspectedData) { this.suspectedData = suspectedData; }

    @Override
    public String toString() {
        // The clock fields are joined without zero padding, so nine hours seven minutes prints as
        // 9:7, not 09:07; this string is only a log dump.
        return "FatResult{userId=" + userId + ", time=" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second
                + ", week=" + weekOfYear + ", resistance=" + resistance + ", weight=" + weight + ", fat=" + fat
                + ", unitIsKG=" + unitIsKG + ", suspectedData=" + suspectedData + '}';
    }
}
