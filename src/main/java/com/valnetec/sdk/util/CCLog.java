/*
 * Static wrappers around android.util.Log: the one-argument forms write under the fixed CocoSDK
 * tag and the two-argument forms under a tag the caller passes. The d variants write only while
 * sDebugMode is set.
 */
package com.valnetec.sdk.util;

import android.util.Log;

public class CCLog {
    private static final String TAG = "CocoSDK";
    private static boolean sDebugMode = true;

    static {
        sDebugMode = true;
    }

    public static void d(String log) {
        if (sDebugMode) {
            Log.d(TAG, log);
        }
    }

    public static void i(String log) {
        Log.i(TAG, log);
    }

    public static void e(String log) {
        Log.d(TAG, log);
    }

    public static void d(String TAG, String log) {
        if (sDebugMode) {
            Log.d(TAG, log);
        }
    }

    public static void i(String TAG, String log) {
        Log.i(TAG, log);
    }

    public static void e(String TAG, String log) {
        Log.d(TAG, log);
    }

}
