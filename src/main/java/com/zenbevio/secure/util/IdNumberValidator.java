/*
 * Validates in three stages, cheapest first: length and digits, then the birth date held in the
 * number, then the weighted checksum. The birth date sits at indexes 6 to 13 of the 18-character
 * form. The 15-digit form has no check digit, and its two-digit year is read as 19xx.
 */
package com.zenbevio.secure.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks a resident identity card number: 18 characters (17 digits and a check digit or X, the
 * check digit from the ISO 7064 MOD 11-2 weights) with a real birth date, or the old 15 digits.
 */
public final class IdNumberValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdNumberValidator() {
    }

    public static boolean isValid(String id) {
        if (id == null) {
            return false;
        }
        if (id.length() == 15) {
            // Example: the birth field "900307" is checked as "19900307".
            return id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 picks the entry of CHECK, e.g. a remainder of 2 requires 'X'. The last
        // character is upper-cased first, so 'x' passes too.
        return Character.toUpperCase(id.charAt(17)) == CHECK[sum % 11];
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects dates such as February 30 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
