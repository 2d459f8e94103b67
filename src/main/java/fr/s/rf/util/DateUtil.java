/*
 * Today's day of the year, 1 to 366, in the device's default time zone.
 */
package fr.s.rf.util;

import java.util.Calendar;

public class DateUtil {
    public static int getDayOfYear() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
