/*
 * Formats a duration in whole seconds as a clock string.
 */
package fr.s.rf.utils;

import java.util.Locale;

public class TimeFormatUtil {
    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour: 75 gives "01:15", 3725 gives "01:02:05".
     */
    public static String format(long seconds) {
        // Hours don't wrap, so 90000 gives 25:00:00.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
