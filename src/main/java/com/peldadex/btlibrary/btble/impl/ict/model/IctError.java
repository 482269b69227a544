package com.peldadex.btlibrary.btble.impl.ict.model;

/**
 * 血压计错误
 */
public enum IctError
{
    /**
     * Passed to ErrorCallback.onIctErr, one value per kind of failure.
     */
    SENSOR_EER,//传感器错误
    ABNORMAL_RESULT,//测量结果异常
    CUFF_LOOSE_OR_LEAKAGE,//袖带松动
    BATTERY_LOW,//电量低
    OTHER_ERR//其它错误
}
