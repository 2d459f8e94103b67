// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JHCommonUtils {
    /** Today as a number yyyyMMdd, e.g. 20240131. */
    public static long getToday() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}
