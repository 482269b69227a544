/*
 * Plain holder for an average weight, two other averages named AR and MQ, and a days string. Each
 * field is set and read through its own setter and getter, with no checks.
 */
package com.peldadex.bodyfatscale.moudules.beans;

public class ComputerMesureData {

    float avgWeight;
    float avgAR;
    float avgMQ;
    String days;

    public void setAvgWeight(float avgWeight) {
        this.avgWeight = avgWeight;
    }

    public void setAvgAR(float avgAR) {
        this.avgAR = avgAR;
    }

    public void setAvgMQ(float avgMQ) {
        this.avgMQ = avgMQ;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public float getAvgWeight() {
        return avgWeight;
    }

    public float getAvgAR() {
        return avgAR;
    }

    public float getAvgMQ() {
        return avgMQ;
    }

    public String getDays() {
        return days;
    }
}
