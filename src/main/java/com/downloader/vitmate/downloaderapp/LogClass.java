/*
 * Wraps android.util.Log behind the DEBUG_MODE switch and uses a default tag when none is given.
 * Messages log at error level, with null shown as "null"; throwables log at debug level as full
 * stack traces.
 */
package com.downloader.vitmate.downloaderapp;

import android.util.Log;

public final class LogClass {
    public static boolean DEBUG_MODE = true;
    private static String TAG = "hps";

    private LogClass() {
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (DEBUG_MODE) {
            if (msg == null) {
                msg = "null";
            }
            Log.e(tag, msg);
        }
    }

    public static void log(Throwable e) {
        log(TAG, e);
    }

    public static void log(String tag, Throwable e) {
        if (DEBUG_MODE) {
            Log.d(tag, Log.getStackTraceString(e));
        }
    }
}
