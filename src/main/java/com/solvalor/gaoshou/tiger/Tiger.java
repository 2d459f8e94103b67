package com.solvalor.gaoshou.tiger;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Keep-alive helper: once initialised, each unlock of the phone opens the red bag activity.
 */
public class Tiger {
    private static final Tiger INSTANCE = new Tiger();
    private KAInfo kaInfo;
    private boolean initialised;

    public static Tiger get() {
        return INSTANCE;
    }

    public void initKAInfo(KAInfo kaInfo) {
        this.kaInfo = kaInfo;
    }

    /**
     * Runs once per process; initSdk and initTiger may both call it.
     */
    public synchronized void init(final Application application, final String redBagActivity, String splashActivity) {
        if (initialised) {
            return;
        }
        initialised = true;
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent redBag = new Intent();
                redBag.setClassName(application, redBagActivity);
                redBag.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(redBag);
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }
}
