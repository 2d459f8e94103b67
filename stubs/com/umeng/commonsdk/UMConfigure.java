// Plain stand-in for the Umeng common SDK (OAID only), written for this project.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    private static final String PREFS = "umeng_oaid_stub";

    /** Delivers the device's OAID (made once, then kept) on a background thread shortly after the call. */
    public static void getOaid(Context context, final OnGetOaidListener listener) {
        final Context app = context.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ignored) {
                }
                listener.onGetOaid(oaid(app));
            }
        }, "umeng-oaid");
        thread.setDaemon(true);
        thread.start();
    }

    private static synchronized String oaid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            // Makes a random UUID and keeps it in this app's preferences, where the Umeng SDK
            // reads the device's own OAID from the system.
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).commit();
        }
        return oaid;
    }
}
