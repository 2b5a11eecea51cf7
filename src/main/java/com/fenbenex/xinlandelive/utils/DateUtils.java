/*
 * Turns the server's date strings into Date values and epoch milliseconds, and counts calendar
 * days from today to a date string. Each call builds a fresh SimpleDateFormat in the CHINA locale.
 */
package com.fenbenex.xinlandelive.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses the server's "yyyy-MM-dd HH:mm:ss".
     */
    public static Date conver2Date(String dateTime) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
    }

    public static long date2Long(Date date) {
        return date.getTime();
    }

    /**
     * Calendar days from today to the date of "yyyy-MM-dd HH:mm:ss": 0 today, -1 yesterday.
     */
    public static int getDiffFromToday(String dateTime) throws ParseException {
        Calendar day = Calendar.getInstance();
        // Only the yyyy-MM-dd prefix is parsed, because parse ignores trailing text, so day holds
        // that date's local midnight.
        day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateTime));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounding rather than truncating absorbs 23- or 25-hour days, e.g. tomorrow's midnight is
        // 86400000 ms ahead and gives 1.
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }
}
