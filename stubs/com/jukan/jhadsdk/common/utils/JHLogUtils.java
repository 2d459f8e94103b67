// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.common.utils;

import android.util.Log;

public class JHLogUtils {
    private static final String TAG = "JHADSdk";

    /** The stand-in logs errors in every mode, so the debug flag changes nothing. */
    public static void init(boolean debug) {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
