/*
 * Rounds floats half up through BigDecimal and parses trimmed text to int or float, returning a
 * fallback instead of throwing when parsing fails.
 */
package com.peldadex.bodyfatscale.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumUtils {

    /**
     * Rounds to the given number of decimals, half up.
     */
    public static float numBaoLiuWei(float value, int digits) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // Going through Float.toString rounds the short decimal form, so 2.675f with two digits
        // gives 2.68 rather than rounding the binary value down.
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).floatValue();
    }

    public static int string2Int(String s) {
        return string2Int(s, 0);
    }

    public static int string2Int(String s, int def) {
        try {
            // A null s throws inside the try and also yields def, as text like "12a" does.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float string2Float(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
