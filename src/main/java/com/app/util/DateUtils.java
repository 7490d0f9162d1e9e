/*
 * Formats epoch milliseconds with fixed or caller-supplied patterns and parses strings back into
 * milliseconds. Each call builds its own SimpleDateFormat with the China locale and the JVM's
 * default time zone, so no formatter is shared between calls. getChinaCalendar is the one place
 * that pins the zone to GMT+8. The last helper turns a millisecond span into a whole-day count
 * that rounds up.
 */
package com.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static String formatChineseDate(long parMillis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);
        return df.format(new Date(parMillis));
    }

    public static String formatDateTime(long parMillis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return df.format(new Date(parMillis));
    }

    public static String formatNowForFileName() {
        // The leading underscore and underscore separators give a suffix that can be appended
        // straight onto a file name.
        SimpleDateFormat df = new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        return df.format(new Date());
    }

    public static String formatDateWithPattern(long parMillis, String parPattern) {
        SimpleDateFormat df = new SimpleDateFormat(parPattern, Locale.CHINA);
        return df.format(new Date(parMillis));
    }

    public static long parseDateToMillis(String parPattern, String parDateTime) {
        // When parsing throws ParseException, -1 is returned. Other exceptions, such as one from a
        // null string, are not caught.
        long retMillis = -1;
        SimpleDateFormat df = new SimpleDateFormat(parPattern, Locale.CHINA);
        try {
            retMillis = df.parse(parDateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retMillis;
    }

    public static Calendar getChinaCalendar() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return c;
    }

    /**
     * 从一个时间到另一个时间的天数, 不足一天按一天计
     */
    public static String formatDaysBetween(long parStartMillis, long parEndMillis) {
        String retDays = "--";
        long delta = parEndMillis - parStartMillis;
        if (delta > 0) {
            // A day is 86,400,000 ms, and any remainder adds one day. For example, 90,000,000 ms
            // gives 1 + 1 = "2天", while exactly 86,400,000 gives "1天". A zero or negative span
            // keeps "--".
            retDays = (delta / (1000 * 60 * 60 * 24) + (((delta % (1000 * 60 * 60 * 24)) == 0) ? 0 : 1)) + "天";
        }
        return retDays;
    }
}
