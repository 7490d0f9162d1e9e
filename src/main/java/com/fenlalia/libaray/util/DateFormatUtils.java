package com.fenlalia.libaray.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting utilities.
 *
 */
public class DateFormatUtils {

    public static String formatChinese(long time) {
        // Formats in the device's default time zone, not the zone used by getChinaCalendar.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    public static String formatStandard(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    public static String formatNowForFileName() {
        // Starts with an underscore and uses only underscores as separators, so it can be appended
        // to a file name.
        return new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss", Locale.CHINA).format(new Date());
    }

    /**
     * @param pattern "yyyyMMddHHmmss"
     */
    public static String format2(long time, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    /**
     * @param pattern "yyyy-MM-dd HH:mm:ss"
     * @param text  "2017-10-30 23:33:00"
     * @return  the time in milliseconds, or -1 if the text cannot be parsed
     */
    public static long parseTime(String pattern, String text) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            // Parsing starts at the beginning of the text and uses the device's default time zone.
            return formatter.parse(text).getTime();
        } catch (ParseException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return -1;
        }

    }

    /**
     * Returns a calendar for the China locale in the GMT+8 time zone.
     */
    public static Calendar getChinaCalendar() {
        Calendar myCalendar = Calendar.getInstance(Locale.CHINA);
        // A fixed offset, so no daylight saving is applied.
        myCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return myCalendar;
    }

    /**
     * @param time1 start time
     * @param time2 final time
     * @return e.g. "21天", or "--" if time2 is not after time1
     */
    public static String formatDaysBetween(long time1, long time2) {
        String dayString = "--";
        long difference = time2 - time1;
        if (difference > 0) {
            // Partial days round up: 129,600,000 ms (1.5 days) gives "2天", while exactly
            // 86,400,000 ms gives "1天". The product fits in an int.
            long days = difference / (24 * 60 * 60 * 1000);
            if (difference % (24 * 60 * 60 * 1000) != 0) {
                days++;
            }
            dayString = days + "天";
        }
        return dayString;
    }
}
