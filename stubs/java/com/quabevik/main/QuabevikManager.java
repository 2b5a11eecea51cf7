// Stand-in for the quabevik ad aggregator's settings (com.quabevik.main), whose SDK no registry
// serves: it keeps what it is given; no ad service is reached.
package com.quabevik.main;

public class QuabevikManager {
    static String publishId;
    static boolean externalFilesDir;

    public static void setPublishID(String id) {
        publishId = id;
    }

    public static void useExternalFilesDir(boolean use) {
        externalFilesDir = use;
    }
}
