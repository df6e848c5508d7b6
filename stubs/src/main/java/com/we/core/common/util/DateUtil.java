// Stand-in for the maker's utility library (com.we.core.common.util), written from its callers.
package com.we.core.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd".
     */
    public static Date string2Date(String text) {
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式错误: " + text, e);
        }
    }

    public static String longToDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
