package com.fenbenex.xinlandelive.utils;

import java.util.regex.Pattern;

public class Validator {

    /**
     * An http, https or ftp address, found inside text or HTML.
     */
    public static Pattern urlPatten = Pattern.compile(
            "(?i)\\b(?:https?|ftp)://[-a-z0-9+&@#/%?=~_|!:,.;]*[-a-z0-9+&@#/%=~_|]");

    private static Pattern numberPattern = Pattern.compile("\\d+");

    public static boolean isUrl(String url) {
        return url != null && urlPatten.matcher(url).matches();
    }

    /**
     * All digits, as a room number is.
     */
    public static boolean isNumber(String str) {
        return str != null && numberPattern.matcher(str).matches();
    }
}
