// Stand-in for the UTE wristband SDK (com.yc.pedometer), which is not public: listener interface.
package com.yc.pedometer.sdk;

public interface StepChangeListener {
    void onStepChange(com.yc.pedometer.info.StepOneDayAllInfo info);
}
