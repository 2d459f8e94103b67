/*
 * Static helpers over android.util.Log; the debug flag is process-wide and starts false, so d and
 * i stay silent until setDebug(true) is called.
 */
package fr.s.rf.log;

import android.util.Log;

/**
 * d and i write only in debug mode; log always writes.
 */
public class AppLogger {
    private static final String TAG = "gaoshou";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        // String.valueOf prints a null message as the text null.
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
