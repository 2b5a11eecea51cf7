/*
 * Looks up this app's own ApplicationInfo with its meta-data and reads one string entry from it.
 * The class has a single static method and no state.
 */
package com.fenbenex.xinlandelive.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelReaderUtil {

    /**
     * The release channel from the manifest's "channel" meta-data, or "" when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. getString also returns
            // null for a non-string value, such as a channel written as a bare number.
            if (info.metaData != null && info.metaData.getString("channel") != null) {
                return info.metaData.getString("channel");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }
}
