// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: hands parsed band data to listeners.
package com.yc.pedometer.sdk;

import android.content.Context;

public class DataProcessing {
    private static DataProcessing instance;
    StepChangeListener stepListener;
    SleepChangeListener sleepListener;
    RateChangeListener rateListener;
    BloodPressureChangeListener bloodPressureListener;

    public static synchronized DataProcessing getInstance(Context context) {
        if (instance == null) instance = new DataProcessing();
        return instance;
    }

    public void setOnStepChangeListener(StepChangeListener l) { stepListener = l; }
    public void setOnSleepChangeListener(SleepChangeListener l) { sleepListener = l; }
    public void setOnRateListener(RateChangeListener l) { rateListener = l; }
    public void setOnBloodPressureListener(BloodPressureChangeListener l) { bloodPressureListener = l; }
}
