/*
 * Writes an error, with its stack trace, to the Android error log.
 */
package io.dalvotec.core;

import android.util.Log;

public class ErrorLog {
    public static void report(String tag, String where, Throwable e) {
        Log.e(tag, where, e);
    }
}
