// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: one day's step totals.
package com.yc.pedometer.info;

public class StepOneDayAllInfo {
    private final int step, calories;
    private final float distance;

    public StepOneDayAllInfo(int step, float distance, int calories) {
        this.step = step;
        this.distance = distance;
        this.calories = calories;
    }

    public int getStep() { return step; }
    public float getDistance() { return distance; }
    public int getCalories() { return calories; }
    // The band reports totals only; run and walk parts are not split.
    public int getRunSteps() { return 0; }
    public int getRunCalories() { return 0; }
    public float getRunDistance() { return 0; }
    public int getRunDurationTime() { return 0; }
    public int getWalkSteps() { return step; }
    public int getWalkCalories() { return calories; }
    public float getWalkDistance() { return distance; }
    public int getWalkDurationTime() { return 0; }

    @Override
    public String toString() {
        return "StepOneDayAllInfo{step=" + step + ", distance=" + distance + ", calories=" + calories + '}';
    }
}
