/*
 * Turns byte counts into short unit strings and adds up the bytes of a single file or a whole
 * directory tree.
 */
package com.fenbenex.xinlandelive.utils;

import java.io.File;
import java.text.DecimalFormat;

public class SizeUtils {

    /**
     * Chooses the unit by powers of 1024: 1536 gives 1536/1024f = 1.5, printed by the pattern as
     * 1.50KB. Values under 1024 print as whole bytes, e.g. 512B, and 1024^4 and above give size:
     * error.
     */
    public static String getDataSize(long size) {
        DecimalFormat df = new DecimalFormat("####.00");
        if (size < 1024) return size + "B";
        else if (size < 1024 * 1024) return df.format(size / 1024f) + "KB";
        else if (size < 1024 * 1024 * 1024) return df.format(size / 1024f / 1024f) + "MB";
        else if (size < 1024L * 1024 * 1024 * 1024) return df.format(size / 1024f / 1024f / 1024f) + "GB";
        else return "size: error";
    }

    // 取得资料夹大小
    public static long getDirSize(File dir) {
        if (dir.exists()) {
            long dirSize = 0;
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    dirSize += getDirSize(file);
                }
                return dirSize;
            } else {
                return dir.length();
            }
        } else {
            return 0;
        }
    }
}
