/*
 * Serializes a parameter map into a single JSON object string with org.json's JSONObject.
 */
package com.peldadex.bodyfatscale.moudules.https;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes request parameters as JSON.
 */
public class BaseJsonGenerator {

    public String getMapRJ(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
