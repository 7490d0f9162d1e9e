/*
 * Two precompiled patterns back the add-card checks, and null input fails both.
 */
package com.zenbevio.secure.util;

import java.util.regex.Pattern;

/**
 * Checks of the holder name and the mobile number typed on the add-card page.
 */
public final class InputValidator {

    /** Chinese names, 2 to 15 characters, with the middle dot of minority and foreign names. */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{0,13}[\\u4e00-\\u9fa5]$");
    /** Mainland mobile numbers: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private InputValidator() {
    }

    public static boolean isValidName(String name) {
        // The name must start and end with a CJK character. Dots may appear only in between, and
        // matches() requires the whole string to fit.
        return name != null && NAME.matcher(name).matches();
    }

    public static boolean isValidPhone(String phone) {
        // Spaces are not allowed, so a number formatted as "138 1234 5678" must have them removed
        // first.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
