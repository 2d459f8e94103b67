/*
 * Checks the alive A/B setting with the game SDK started. An unlock broadcast must start
 * RedBagActivity, and tapping its 开 must finish it and start the splash. The splash then reports
 * the open as a guided one.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvalor.gaoshou.activity.RTSplashActivity;
import com.solvalor.gaoshou.activity.RedBagActivity;

import fr.s.rf.config.AppConfig;
import fr.s.rf.sdk.SdkManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** With the keep-alive test on, an unlock opens the red bag, whose tap opens the app. */
public class RedBagTest extends AppTest {

    @Test
    public void unlockOpensTheRedBagWhichOpensTheAppCountedAsGuide() {
        AppConfig.getInstance().setAbTestAlive(true);
        SdkManager.getInstance().initGameSdk(app());
        // The setting and the SDK start come before the unlock, and 500 ms of looper time lets the
        // start work finish.
        run(500);
        // ACTION_USER_PRESENT is the broadcast Android sends when the user unlocks the device.
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Intent redBag = next();
        assertEquals(RedBagActivity.class.getName(), redBag.getComponent().getClassName());
        RedBagActivity activity = Robolectric.buildActivity(RedBagActivity.class, redBag).setup().get();
        tap(activity.getWindow().getDecorView(), "开");
        Intent open = next();
        assertEquals(RTSplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Privacy is agreed just before the splash is built from the intent the red bag started.
        AppConfig.getInstance().setPrivacyAgreed(true);
        Robolectric.buildActivity(RTSplashActivity.class, open).setup();
        // In the pipe-separated report, open_guide marks the red bag as what opened the app.
        assertTrue(reports().contains("open|open|open_guide|弹红包引导打开|1|-1"));
    }
}
