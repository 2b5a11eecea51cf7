/*
 * Static logging entry points at five levels (verbose, debug, info, warn and error), each in a
 * tag-and-message form and a form that also takes a Throwable. Every body is empty, so a call
 * writes nothing, has no side effect and accepts any argument, null included.
 */
package com.fenbenex.xinlandelive.log;

/**
 * Log utils static class
 *
 */
public class Logger {
    public static void verbose(String tag, String message) {
    }

    public static void verbose(String tag, String message, Throwable throwable) {
    }

    public static void debug(String tag, String message) {
    }

    public static void debug(String tag, String message, Throwable throwable) {
    }

    public static void info(String tag, String message) {
    }

    public static void info(String tag, String message, Throwable throwable) {
    }

    public static void warn(String tag, String message) {
    }

    public static void warn(String tag, String message, Throwable throwable) {
    }

    public static void error(String tag, String message) {
    }

    public static void error(String tag, String message, Throwable throwable) {
    }

}
