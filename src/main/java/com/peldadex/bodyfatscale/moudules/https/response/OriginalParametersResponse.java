package com.peldadex.bodyfatscale.moudules.https.response;

import java.io.Serializable;
import java.util.Map;

/**
 * Reply that also hands back the parameters the request was sent with.
 */
public class OriginalParametersResponse extends BaseResponse {
    public Map<String, Serializable> originalParameters;
}
