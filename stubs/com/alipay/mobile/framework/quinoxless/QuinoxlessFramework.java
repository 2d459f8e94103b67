// Plain stand-in for the mPaaS Quinoxless framework, written for this project.
package com.alipay.mobile.framework.quinoxless;

import android.content.Context;

public class QuinoxlessFramework {
    private static volatile Context appContext;
    private static volatile boolean initialised;

    /** Keeps the application context (MPRpc reads its gateway through it), then calls onPostInit. */
    public static void setup(Context context, IInitCallback callback) {
        appContext = context.getApplicationContext();
        callback.onPostInit();
    }

    public static void init() {
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    /** The context kept by setup, or null before it. */
    public static Context getApplicationContext() {
        return appContext;
    }
}
