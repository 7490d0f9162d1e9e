/*
 * Stateless static helpers for null-tolerant emptiness and pattern checks, masking and grouping of
 * phone and card numbers, hex, size and date formatting, and span building. Each span method
 * copies its input into a new SpannableString, so the methods can be chained, as
 * createSizeColorSpan does. Every later copy keeps the spans of the earlier one, and a range
 * outside the text leaves the copy unchanged instead of throwing.
 */
package com.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text checks and the spans the screens use to draw part of a text smaller or in another colour.
 */
public class StringUtils {

    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);
    /**
     * Matches eleven digits beginning with 1. Unlike isValidCode, isValidPhone does not trim, so a
     * number with a trailing space fails.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern CODE_PATTERN = Pattern.compile("^\\d{6}$");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Replaces every occurrence of each character in {@code chars} by its percent-encoded form,
     * e.g. escape("5%", "%") gives "5%25".
     */
    public static String escape(String text, String chars) {
        if (text == null || isEmpty(chars)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (chars.indexOf(c) >= 0) {
                // %02X pads to at least two upper-case hex digits of the char's value, so a space
                // gives %20; a char above 0xFF gives more digits.
                sb.append('%').append(String.format(Locale.US, "%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isUrl(String text) {
        // Trims before matching. The pattern needs a scheme, then ://, then a first character that
        // is not a space, /, $, ., ? or #.
        return text != null && URL_PATTERN.matcher(text.trim()).matches();
    }

    /**
     * True when {@code text} already contains {@code part}.
     */
    public static boolean matches(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * A verification code is six digits.
     */
    public static boolean isValidCode(String code) {
        return code != null && CODE_PATTERN.matcher(code.trim()).matches();
    }

    /**
     * Masks the middle of a phone number, e.g. "13812345678" gives "138****5678".
     */
    public static String formatPhone(String phone) {
        // Input shorter than seven characters comes back unmasked.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Groups a bank card number in fours, e.g. "6222020200112233" gives "6222 0202 0011 2233".
     */
    public static String formatBankCardNo(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(cardNo.length() + cardNo.length() / 4);
        for (int i = 0; i < cardNo.length(); i++) {
            // A space goes before index 4, 8 and so on, never at the end, and spaces already in
            // the input are kept, e.g. "12345" gives "1234 5".
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(cardNo.charAt(i));
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, e.g. -1 gives 255 and so "ff";
            // the output is lower case, two chars per byte.
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }

    /**
     * A byte count as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1024 the count is shown whole with no decimals, e.g. 1023 gives "1023B". 1048576
        // gives "1.00MB", and anything of 1 GB or more stays in GB, e.g. 1024 GB gives
        // "1024.00GB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    public static String formatDate(long time, String pattern) {
        // Makes a new SimpleDateFormat on every call. Locale.CHINA only affects locale-dependent
        // text such as month and weekday names, and the time zone is the device default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean inRange(CharSequence text, int start, int end) {
        // An empty range, with start equal to end, counts as out of range, so no span is set.
        return start >= 0 && end <= text.length() && start < end;
    }

    /**
     * Draws the characters [start, end) at {@code proportion} of the text size. Spans already on
     * {@code text} are kept.
     */
    public static SpannableString relativeSizeSpan(CharSequence text, int start, int end, float proportion) {
        SpannableString sp = new SpannableString(text == null ? "" : text);
        if (inRange(sp, start, end)) {
            sp.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Colours the characters [start, end). Spans already on {@code text} are kept.
     */
    public static SpannableString colorSpan(CharSequence text, int start, int end, int color) {
        SpannableString sp = new SpannableString(text == null ? "" : text);
        if (inRange(sp, start, end)) {
            sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString createSizeColorSpan(CharSequence text, int start, int end, float proportion, int color) {
        // The size span is set first and the colour span on a copy of that result, so the returned
        // text carries both on [start, end).
        return colorSpan(relativeSizeSpan(text, start, end, proportion), start, end, color);
    }

    /**
     * Draws every occurrence of each mark at {@code proportion} of the text size, e.g.
     * scaleMarked("12个月", 0.8f, "个月") shrinks the unit and keeps the number.
     */
    public static SpannableString scaleMarked(String text, float proportion, String... marks) {
        SpannableString sp = new SpannableString(text == null ? "" : text);
        if (text == null || marks == null) {
            return sp;
        }
        for (String mark : marks) {
            // An empty mark is skipped: indexOf with an empty string would match at from every
            // time, and the loop would never end.
            if (isEmpty(mark)) {
                continue;
            }
            int from = 0;
            int index;
            while ((index = text.indexOf(mark, from)) >= 0) {
                sp.setSpan(new RelativeSizeSpan(proportion), index, index + mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching on from the end of each match keeps matches from overlapping, e.g.
                // mark "aa" in "aaa" is scaled once, at 0..2.
                from = index + mark.length();
            }
        }
        return sp;
    }
}
