/*
 * Static wrappers around android.util.Log that pass each message through at the matching level
 * only while DEBUG is true; printStackTrace is gated by the same flag.
 */
package com.galnoro.sdk.comon.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Nothing here reassigns DEBUG, so every wrapper currently logs.
     */
    private static boolean DEBUG = true;

    public static void e(final String className, final String message) {
        if (DEBUG)
            Log.e(className, message);
    }

    public static void i(final String className, final String message) {
        if (DEBUG)
            Log.i(className, message);
    }

    public static void d(final String className, final String message) {
        if (DEBUG) {
            Log.d(className, message);
        }
    }
    public static void  v(final String className, final String message) {
        if (DEBUG)
            Log.v(className, message);
    }

    public static void  w(final String className, final String message) {
        if (DEBUG)
            Log.w(className, message);
    }

    public static void printStackTrace(Exception e) {
        if (DEBUG) {
            e.printStackTrace();
        }
    }

}
