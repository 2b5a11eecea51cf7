package com.fenbenex.xinlandelive.utils;

import java.util.regex.Pattern;

public class DetectHtml {

    private static Pattern htmlPattern = Pattern.compile("</?[a-zA-Z][^>]*>|&(?:[a-zA-Z]+|#\\d+);");
    private static Pattern imgPattern = Pattern.compile("(?i)<img\\b");

    /**
     * Whether the text holds an HTML tag or entity; false for null.
     */
    public static boolean isHtml(String text) {
        return text != null && htmlPattern.matcher(text).find();
    }

    public static boolean hasImg(String text) {
        return text != null && imgPattern.matcher(text).find();
    }
}
