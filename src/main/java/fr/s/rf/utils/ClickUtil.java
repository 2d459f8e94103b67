/*
 * A process-wide click debounce, shared by every caller through one static timestamp.
 */
package fr.s.rf.utils;

import android.os.SystemClock;

public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // A rejected call doesn't move the timestamp, so taps at 0, 300 and 600 ms let only 0 and
        // 600 through.
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
