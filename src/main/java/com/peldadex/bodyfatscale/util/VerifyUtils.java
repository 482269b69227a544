/*
 * Checks whether a string has the shape of an email address.
 */
package com.peldadex.bodyfatscale.util;

import java.util.regex.Pattern;

public class VerifyUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean emailFormat(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
