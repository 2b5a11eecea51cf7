/*
 * Preserves a verification-code resend countdown across restarts by storing the remaining seconds
 * and when they were saved.
 */
package com.fenbenex.xinlandelive.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VCodeUtils {

    public static final String VCODE = "vcode";

    /**
     * Returns the seconds left: with 60 saved and a call 25.4 s later, this gives 60 - 25 = 35. If
     * nothing was saved, a minute or more has passed, the clock moved back, or the count reaches
     * 0, the store is cleared and 60 is returned.
     */
    public static int init(Context context) {
        long time = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences(VCODE, Context.MODE_PRIVATE);
        long lastTime = sp.getLong("last_time", 0);
        int countDown = sp.getInt("count_down", 0);
        long between = time - lastTime;
        if (between < 1000 * 60 && between > 0) {
            int count = countDown - (int) (between / 1000);
            if (count > 0) {
                return count;
            } else {
                clear(context);
                return 60;
            }
        } else {
            clear(context);
            return 60;
        }
    }

    /**
     * Stamps the save time itself, so init measures from this call.
     */
    public static void save(Context context, int countDown) {
        SharedPreferences sp = context.getSharedPreferences(VCODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("count_down", countDown);
        editor.putLong("last_time", System.currentTimeMillis());
        editor.commit();
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(VCODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
