package com.fenbenex.xinlandelive.utils;

import android.content.Context;

import java.io.File;

public class DirectoryUtils {

    /**
     * The app's cache directory, where Picasso keeps its disk cache.
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Deletes everything inside the directory; the directory itself stays for the caches that
     * live in it.
     */
    public static void deleteFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteFile(file);
            file.delete();
        }
    }
}
