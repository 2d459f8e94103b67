// Plain stand-in for the Shuzilm device-id SDK (SMID), written for this project.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Main {
    private static final String PREFS = "shuzilm_smid_stub";

    /** Delivers the device's id (made once, then kept) on a background thread shortly after the call. */
    public static void getQueryID(Context context, String appCode, String channel, int type, final Listener listener) {
        final Context app = context.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ignored) {
                }
                listener.handler(queryId(app));
            }
        }, "shuzilm-smid");
        thread.setDaemon(true);
        thread.start();
    }

    private static synchronized String queryId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("query_id", null);
        if (id == null) {
            id = "D" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("query_id", id).commit();
        }
        return id;
    }
}
