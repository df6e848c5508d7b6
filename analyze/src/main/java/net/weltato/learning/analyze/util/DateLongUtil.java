package net.weltato.learning.analyze.util;

import java.util.Date;

public class DateLongUtil {

    public static long toLong(Date date) {
        return date.getTime();
    }

    /**
     * The number a formatted date writes, e.g. "201903" gives 201903 and "09" gives 9.
     */
    public static long toLong(String text) {
        return Long.parseLong(text);
    }

    public static Date toDate(long time) {
        return new Date(time);
    }
}
