package com.peldadex.bodyfatscale.moudules.https.response;

import java.io.Serializable;

/**
 * Fields every server reply carries.
 */
public class BaseResponse implements Serializable {
    public int resultCode;
    public String resultMessage;
}
