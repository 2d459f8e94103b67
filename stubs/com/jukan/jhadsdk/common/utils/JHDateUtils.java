// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JHDateUtils {
    /** Formats a time given in seconds since the epoch with the pattern, in the local time zone. */
    public static String formatLongToDateString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000L));
    }
}
