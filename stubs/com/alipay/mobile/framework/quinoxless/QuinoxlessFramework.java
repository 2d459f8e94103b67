// Plain stand-in for the mPaaS Quinoxless framework, written for this project.
package com.alipay.mobile.framework.quinoxless;

import android.content.Context;

public class QuinoxlessFramework {
    private static volatile Context appContext;

    /** Keeps the application context (MPRpc reads its gateway through it), then calls onPostInit. */
    public static void setup(Context context, IInitCallback callback) {
        appContext = context.getApplicationContext();
        callback.onPostInit();
    }

    /** Nothing more to start in this stand-in: setup already keeps what MPRpc needs. */
    public static void init() {
    }

    /** The context kept by setup, or null before it. */
    public static Context getApplicationContext() {
        return appContext;
    }
}
