// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: one night's sleep, minutes.
package com.yc.pedometer.info;

public class SleepTimeInfo {
    private final int deepTime, lightTime, awakeCount;

    public SleepTimeInfo(int deepTime, int lightTime, int awakeCount) {
        this.deepTime = deepTime;
        this.lightTime = lightTime;
        this.awakeCount = awakeCount;
    }

    public int getDeepTime() { return deepTime; }
    public int getLightTime() { return lightTime; }
    public int getAwakeCount() { return awakeCount; }
    public int getSleepTotalTime() { return deepTime + lightTime; }
    /** Phases in order: deep (1) then light (2). */
    public int[] getSleepStatueArray() { return new int[]{1, 2}; }
    public int[] getDurationTimeArray() { return new int[]{deepTime, lightTime}; }
    public int[] getTimePointArray() { return new int[]{0, deepTime}; }
}
