package com.peldadex.btlibrary.btble.impl.ict.callbcak;

import com.peldadex.btlibrary.btble.impl.ict.model.IctResult;

/**
 * 血压计测量结果相关回调
 */
public interface IctResultCallback
{
    //测量中的值
    void onMeasuring(int realTimeValue);

    //测量结果返回
    void onReceiveResult(IctResult result);
}
