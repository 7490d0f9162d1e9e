package com.fenlalia.libaray.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities methods for {@link java.lang.String}s.
 *
 *
 */
public class StringUtils {

    /**
     * Returns true only if the whole string matches the regular expression.
     */
    public static boolean matchesWhole(String string, String regex) {
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    /**
     * @param str The text to color
     * @param beginIndex The begin position of the span (inclusive)
     * @param endIndex The end position of the span (exclusive)
     * @param color The new color value
     */
    public static SpannableString colorSpan(String str, int beginIndex, int endIndex, int color) {
        SpannableString sp = new SpannableString(str);
        ForegroundColorSpan coloredSpan = new ForegroundColorSpan(color);
        // Requires 0 <= beginIndex <= endIndex <= length. Text inserted later at either edge is
        // not coloured.
        sp.setSpan(coloredSpan, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Returns true if the whole sequence matches the pattern.
     */
    public static boolean matchesPattern(String regex, String seq) {
        // Same check as matchesWhole, but the regex comes first.
        return Pattern.compile(regex).matcher(seq).matches();
    }

    /**
     * Returns true if the pattern is found in the target.
     */
    public static boolean findPattern(String pattern, String target) {
        // Succeeds on any match anywhere, unlike matchesPattern.
        return Pattern.compile(pattern).matcher(target).find();
    }
}
