package com.fenbenex.xinlandelive.utils;

import android.text.TextUtils;

public class PicassoHelper {

    /**
     * Picasso.load("") throws, while load(null) shows the placeholder, so a blank url gives null.
     */
    public static String parseUrl(String url) {
        return url == null || TextUtils.isEmpty(url.trim()) ? null : url.trim();
    }
}
