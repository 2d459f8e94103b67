/*
 * Checks what AppConfig keeps in its SharedPreferences after the app starts under AppTest. It
 * covers the version and device fields written at start, the write-once rule for the register time
 * and the OAID, and a day-change check that is true only on its first call in a day.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Build;

import fr.s.rf.config.AppConfig;

import org.junit.Test;

/** Device info collected and stored at start, the settings and counters, the day change. */
public class AppConfigTest extends AppTest {

    @Test
    public void startStoresTheDeviceInfo() {
        SharedPreferences prefs = AppConfig.getInstance().getPrefs();
        assertEquals(101, prefs.getInt("vc", 0));
        assertEquals("1.0.1", prefs.getString("vn", ""));
        assertEquals("jqcbtv2", prefs.getString("ANDROID_APPCODE", ""));
        assertEquals(Build.BRAND, prefs.getString("mobilebrand", ""));
        assertEquals("Android" + Build.VERSION.RELEASE, prefs.getString("osversion", ""));
        // In this environment the IMEI reads as the string -1, not as an empty string.
        assertEquals("-1", AppConfig.getInstance().getImei());
    }

    @Test
    public void storedIdsAndTimesAreNeverClearedOrReplaced() {
        AppConfig config = AppConfig.getInstance();
        // Zero and negative times are ignored and a set time is kept: of 0, 1700000000000 and -5,
        // only the middle value sticks.
        config.saveRegisterTime(0);
        config.saveRegisterTime(1700000000000L);
        config.saveRegisterTime(-5);
        assertEquals(1700000000000L, config.getRegisterTime());
        // The OAID is also write-once, so "second" does not replace "first".
        config.saveOaid("first");
        config.saveOaid("second");
        assertEquals("first", config.getOaid());
    }

    @Test
    public void dayChangeIsSeenOncePerDay() {
        // The first check after a fresh start sees a new day and the second one in the same day
        // does not, so the check itself must record the day it saw.
        assertTrue(AppConfig.getInstance().checkDayChanged());
        assertFalse(AppConfig.getInstance().checkDayChanged());
    }
}
