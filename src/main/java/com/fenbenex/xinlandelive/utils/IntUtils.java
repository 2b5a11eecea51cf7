package com.fenbenex.xinlandelive.utils;

public class IntUtils {

    /**
     * The number of characters of x written in decimal, e.g. 128 gives 3.
     */
    public static int sizeOfInt(int x) {
        return String.valueOf(x).length();
    }
}
