/*
 * Formats and parses dates with fixed or caller-supplied patterns through one static
 * SimpleDateFormat that every method shares. Each call first sets the shared formatter's time zone
 * and pattern and then uses it, so no call depends on the pattern a previous call left behind.
 * Because the formatter is shared mutable state, calls must not overlap across threads. Each
 * method also logs the time zone that the previous call left on the formatter. Null input gives a
 * fixed placeholder string or null instead of throwing.
 */
package com.synevio.paragraph.common.util;

import com.synevio.paragraph.common.configuration.Configuration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtility {

    public final static String DATE_INPUT_PATTERN = "dd-MM-yyyy HH:mm:ss";
    /**
     * Created with the default locale pattern, which every method replaces before use.
     */
    private final static SimpleDateFormat formatter = new SimpleDateFormat();

    public final static String DB_DATE_PATTERN_TIMESTAMP = "yyyy-MM-dd HH:mm:ss";

    public final static String DB_DATE_PATTERN = "yyyy-MM-dd";

    public final static String LIST_DATE_PATTERN = "dd/MM/yyyy";

    public static String format(Date date) {
        if (date == null) {
            // Null dates are written as an all-zero date string in the same shape as
            // DB_DATE_PATTERN, instead of throwing.
            return "0000-00-00";
        }
        System.out.println("DATEUtiltiy::format " + formatter.getTimeZone().getDisplayName());
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyPattern(DateUtility.DB_DATE_PATTERN);
        return formatter.format(date);
    }

    public static String formatToTimestamp(Date date) {
        if (date == null) {
            return "0000-00-00 00:00:00";
        }
        System.out.println("DATEUtiltiy::format " + formatter.getTimeZone().getDisplayName());
        // Unlike the other methods, this one renders in the zone named by
        // Configuration.systemTimeZone rather than the JVM default. A later call to any other
        // method resets the zone to the default.
        formatter.setTimeZone(TimeZone.getTimeZone(Configuration.systemTimeZone));
        formatter.applyPattern(DateUtility.DB_DATE_PATTERN_TIMESTAMP);
        return formatter.format(date);
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            // With a caller-supplied pattern there is no fixed shape for a placeholder, so null
            // gives an empty string.
            return "";
        }
        System.out.println("DATEUtiltiy::format " + formatter.getTimeZone().getDisplayName());
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyPattern(pattern);
        return formatter.format(date);
    }

    /**
     * Parses with the caller's pattern in the default zone. Text that does not match throws
     * ParseException, and null input returns null.
     */
    public static Date parse(String date, String pattern) throws ParseException {
        if (date == null) {
            return null;
        }
        System.out.println("DATEUtiltiy::parse " + formatter.getTimeZone().getDisplayName());
        formatter.applyPattern(pattern);
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.parse(date);
    }

    /**
     * Expects text in DATE_INPUT_PATTERN, which gives the day first and uses a 24-hour time.
     */
    public static Date parse(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        System.out.println("DATEUtiltiy::parse " + formatter.getTimeZone().getDisplayName());
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyPattern(DateUtility.DATE_INPUT_PATTERN);
        return formatter.parse(date);
    }
}
