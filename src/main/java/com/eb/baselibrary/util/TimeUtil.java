package com.eb.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Parses a date in the given pattern and returns it in SECONDS since the epoch; 0 when the
     * text is null or does not match.
     */
    public static long dateToTimestamp(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            // Locale.CHINA fixes digits and month names whatever the device language. The device's
            // default time zone applies.
            Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            // Milliseconds are divided by 1000 and truncated: 1500 ms gives 1.
            return d.getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The current time in the given pattern, e.g. "yyyy-MM".
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Last day of a month; month runs from 1 to 12.
     */
    public static int getSupportEndDayofMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Drops the current time fields so that only year and month decide the result.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are 0-based. Month 2 gives 29 in a leap year and 28 otherwise.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
