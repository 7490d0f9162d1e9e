/*
 * Stateless helpers the screens call directly. They cover money formatting with half-up rounding,
 * decimal multiplication, dip-to-pixel conversion, and sale-day and sale-time text built on
 * calendars fixed to GMT+8. formatSaleTime chains formatDate and the three-argument formatTime.
 * Both pin their formatter to GMT+8, so the day and the clock agree. The rest cover bank card
 * colours, a badge pop animation, asset reading, a fingerprint check delivered as an RxJava
 * Observable, and a stored push flag. Only the constant tables are shared; every call builds its
 * own DecimalFormat or SimpleDateFormat, so no formatter instance is used by two threads.
 */
package com.fennoria.p2p.tnp2p.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Number, money, date and size formatting for the screens. Amounts are shown with thousands
 * separators and two decimals (1000.5 gives "1,000.50"); sale times are in China time (GMT+8).
 */
public class AppFormatUtils {

    private static final String MONEY_PATTERN = "#,##0.00";
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Keyed by upper-case bank code; getColorForCode upper-cases its input before the lookup. Some
     * banks appear under two codes with the same colour.
     */
    private static final Map<String, String> BANK_COLORS = new HashMap<>();

    static {
        BANK_COLORS.put("ICBC", "#C7000B");
        BANK_COLORS.put("ABC", "#009882");
        BANK_COLORS.put("BOC", "#A71E32");
        BANK_COLORS.put("CCB", "#0066B3");
        BANK_COLORS.put("BOCOM", "#1D2088");
        BANK_COLORS.put("COMM", "#1D2088");
        BANK_COLORS.put("CMB", "#C8161E");
        BANK_COLORS.put("CEB", "#6A1C7F");
        BANK_COLORS.put("CIB", "#004186");
        BANK_COLORS.put("CITIC", "#D7000F");
        BANK_COLORS.put("CMBC", "#00A0E9");
        BANK_COLORS.put("SPDB", "#0A3A80");
        BANK_COLORS.put("PAB", "#F37021");
        BANK_COLORS.put("SPAB", "#F37021");
        BANK_COLORS.put("GDB", "#B5121B");
        BANK_COLORS.put("CGB", "#B5121B");
        BANK_COLORS.put("HXB", "#E60012");
        BANK_COLORS.put("PSBC", "#00793F");
        BANK_COLORS.put("BOB", "#D6000F");
        BANK_COLORS.put("SHB", "#E60012");
    }

    /**
     * An amount with thousands separators and two decimals: 1000.5 gives "1,000.50".
     */
    public static String formatNumber(double value) {
        return formatNumber(value, MONEY_PATTERN);
    }

    /**
     * Same as {@link #formatNumber(double)} for boxed or big numbers; null gives "0.00".
     */
    public static String formatNumber(Number value) {
        return formatNumber(value, MONEY_PATTERN);
    }

    /**
     * @param pattern a DecimalFormat pattern such as "0.00" or "#,###,##0"
     */
    public static String formatNumber(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        // HALF_UP rounds a trailing 5 away from zero, so 0.125 with "0.00" gives "0.13".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatNumber(Number value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        // A null amount is shown as zero in the given pattern, e.g. "0.00".
        if (value == null) {
            return format.format(0);
        }
        if (value instanceof BigDecimal) {
            return format.format(value);
        }
        // Rounding the decimal text rather than the binary double means Double 2.675 is rounded as
        // exactly 2.675, giving "2.68". NaN or infinity would make this constructor throw, so
        // values must be finite.
        return format.format(new BigDecimal(value.toString()));
    }

    /**
     * a * b computed in decimal, so 0.0825 * 10000 gives exactly 825.
     */
    public static double multiply(double a, double b) {
        // Double.toString gives the shortest decimal text of each factor. The product is exact in
        // BigDecimal and is rounded to a double only once, at the end.
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static int dipToPx(Context context, float dip) {
        return dipToPx(context.getResources(), dip);
    }

    public static int dipToPx(Resources resources, float dip) {
        // Rounds to the nearest pixel: 1.3 dip at density 1.5 is 1.95 and gives 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics()));
    }

    /**
     * A date format in the Chinese locale, e.g. createChineseDateFormat("yyyy-MM-dd").
     */
    public static SimpleDateFormat createChineseDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    private static Calendar chinaCalendar(long time) {
        Calendar calendar = Calendar.getInstance(CHINA, Locale.CHINA);
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static int daysFromToday(long time) {
        Calendar day = chinaCalendar(time);
        Calendar today = chinaCalendar(System.currentTimeMillis());
        long dayStart = startOfDay(day);
        long todayStart = startOfDay(today);
        // Both times are cut to midnight in GMT+8 before subtracting. A time late tomorrow and a
        // time early today differ by 86,400,000 ms, giving 1. Past days give negative counts.
        // Math.round absorbs any day that is not exactly 24 hours long.
        return (int) Math.round((dayStart - todayStart) / (24d * 3600 * 1000));
    }

    private static long startOfDay(Calendar calendar) {
        // Works on a clone so the caller's calendar keeps its time of day.
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The sale day of a time in China time: "" for today, "明天" for tomorrow, else "MM月dd日".
     */
    public static String formatDate(long time) {
        // Only 0 and 1 get words. Past days and days after tomorrow both fall through to the
        // "MM月dd日" date.
        int days = daysFromToday(time);
        if (days == 0) {
            return "";
        } else if (days == 1) {
            return "明天";
        }
        SimpleDateFormat format = createChineseDateFormat("MM月dd日");
        // Without this the format would use the device's zone and could show a different date from
        // the one daysFromToday counted.
        format.setTimeZone(CHINA);
        return format.format(new Date(time));
    }

    /**
     * The weekday of a time in brackets, e.g. "(星期三)".
     */
    public static String formatDateSuffix(long time) {
        // The weekday comes from the GMT+8 calendar, so it matches formatDate for the same time.
        return "(星期" + getWeekdayName(chinaCalendar(time).get(Calendar.DAY_OF_WEEK)) + ")";
    }

    /**
     * The sale time of a time in China time, e.g. "10:00开售".
     *
     * @param withDate    put the day ("yyyy-MM-dd ") in front
     * @param withSeconds show seconds as well
     */
    public static String formatTime(long time, boolean withDate, boolean withSeconds) {
        // E.g. withDate true and withSeconds false give "yyyy-MM-dd HH:mm".
        String pattern = (withDate ? "yyyy-MM-dd " : "") + (withSeconds ? "HH:mm:ss" : "HH:mm");
        SimpleDateFormat format = createChineseDateFormat(pattern);
        format.setTimeZone(CHINA);
        return format.format(new Date(time)) + "开售";
    }

    /**
     * A full time stamp "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long time) {
        // No zone is set here, so this stamp uses the device's default zone, unlike the other
        // formatters.
        return createChineseDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * The next sale with its day, e.g. "明天10:00开售" or "10:00开售" for today.
     */
    public static String formatSaleTime(long time) {
        return formatDate(time) + formatTime(time, false, false);
    }

    /**
     * @param dayOfWeek a Calendar.DAY_OF_WEEK value; gives "日", "一" ... "六"
     */
    public static String getWeekdayName(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        // Calendar.SUNDAY is 1, so Sunday maps to index 0. Values outside 1 to 7 return an empty
        // name instead of an index error.
        return WEEKDAYS[dayOfWeek - Calendar.SUNDAY];
    }

    /**
     * @param month 1 to 12; gives e.g. "5月"
     */
    public static String formatMonth(int month) {
        return month + "月";
    }

    /**
     * An hour of the day as a clock time, e.g. "9" gives "09:00".
     */
    public static String formatHour(String hour) {
        try {
            // " 9 " gives "09:00". There is no range check, so "25" gives "25:00".
            return String.format(Locale.CHINA, "%02d:00", Integer.parseInt(hour.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return hour;
        }
    }

    /**
     * The card colour of a bank, by its code (e.g. "ICBC"); unknown banks get a neutral blue.
     */
    public static int getColorForCode(String bankCode) {
        // Upper-casing with Locale.US keeps letters such as i stable whatever the device locale,
        // so "icbc" finds the same entry as "ICBC".
        String color = bankCode == null ? null : BANK_COLORS.get(bankCode.toUpperCase(Locale.US));
        return Color.parseColor(color == null ? "#4A6FA5" : color);
    }

    /**
     * Pops a badge in: it grows from nothing past its size and settles.
     */
    public static void playBadgeAnimation(View badge) {
        // Pivots at 0.5 of the view's own size, so the badge grows from its centre.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        // The overshoot interpolator makes the scale pass 1 and come back within the 300 ms.
        animation.setInterpolator(new OvershootInterpolator());
        badge.startAnimation(animation);
    }

    /**
     * The text of an asset file, or null when it cannot be read.
     */
    public static String readAssetFile(String fileName, Context context) {
        // try-with-resources closes the asset stream on success and on a read error alike.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole file is read, so a multi-byte character split
            // across two 4096-byte chunks stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Emits true when the device has a fingerprint reader with at least one enrolled finger.
     */
    public static Observable<Boolean> checkFingerprint(final Activity activity) {
        // fromCallable does the check only when the Observable is subscribed, and on the
        // subscriber's thread unless a scheduler is given.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // FingerprintManager exists only from API 23 (M), so older devices report false.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return false;
                }
                try {
                    FingerprintManager manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                    return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
                } catch (SecurityException e) {
                    return false;
                }
            }
        });
    }

    /**
     * Remembers whether the push service is bound to this device.
     */
    public static void setPushBound(Context context, boolean bound) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        context.getSharedPreferences("FennoRiaP2P", Context.MODE_PRIVATE).edit().putBoolean("PUSH_BOUND", bound).apply();
    }
}
