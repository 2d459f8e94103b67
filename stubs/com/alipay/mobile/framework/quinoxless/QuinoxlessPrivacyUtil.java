// Plain stand-in for the mPaaS Quinoxless privacy helper, written for this project.
package com.alipay.mobile.framework.quinoxless;

import android.content.Context;

public class QuinoxlessPrivacyUtil {
    private static final String PREFS = "quinoxless_privacy_stub";

    public static boolean isUserAgreed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    /** Records the user's agreement (kept in this stand-in's own preferences file). */
    public static void sendPrivacyAgreedBroadcast(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
    }
}
