/*
 * Single callback through which a measurement error is reported as an IctError.
 */
package com.peldadex.btlibrary.btble.impl.ict.callbcak;

import com.peldadex.btlibrary.btble.impl.ict.model.IctError;

/**
 * 测量出错回调
 */
public interface ErrorCallback
{
    void onIctErr(IctError error);
}
