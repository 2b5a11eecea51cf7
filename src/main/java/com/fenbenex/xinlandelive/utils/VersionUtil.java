/*
 * Reads this app's own version code and name from PackageManager, with a fallback value when the
 * lookup fails.
 */
package com.fenbenex.xinlandelive.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * The installed version code, or 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Mirrors getVersionCode's fallback of 0, so a failed lookup never throws to the
            // caller.
            return "";
        }
    }
}
