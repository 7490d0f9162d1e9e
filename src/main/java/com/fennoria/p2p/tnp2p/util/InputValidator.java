/*
 * Static checks for form fields. Each TextView validator first runs isNotEmpty, then matches the
 * field text against a pattern. On a mismatch it puts errorMessage on the view, moves focus to it
 * and returns false. The ItemPasswordLayout methods read getStrPassword() and set no error text.
 */
package com.fennoria.p2p.tnp2p.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.util.sms_input_box.ItemPasswordLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    /**
     * 是否非空
     */
    public static boolean isNotEmpty(TextView textView, String emptyMessage) {
        // Empty means null or zero-length text. A field holding only spaces passes here; the
        // trimming or space removal in the callers comes later.
        if (TextUtils.isEmpty(textView.getText())) {

            textView.setError(emptyMessage);
            return false;
        }
        return true;
    }


    public static boolean isPasswordNotEmpty(ItemPasswordLayout toPost_input_code, String emptyMessage) {
        // This only reports emptiness. Unlike isNotEmpty, it sets no error text on anything.
        if (TextUtils.isEmpty(toPost_input_code.getStrPassword().toString())) {

            return false;
        }
        return true;
    }

    /**
     * 检查密码是否正确
     */
    public static boolean isValidPassword(TextView textView, String errorMessage) {
        // An empty field gets the fixed message passed to isNotEmpty rather than errorMessage, and
        // returns false without requesting focus.
        if (isNotEmpty(textView, "不能为空")) {
            Pattern number = Pattern.compile("^\\d+$");
            // Text made only of digits, or shorter than 8 characters, is rejected. For example,
            // "12345678" fails as all digits, "abc1234" fails at 7 characters, and "abc12345"
            // passes.
            if (number.matcher(textView.getText().toString()).matches() ||
                    textView.getText().toString().length() < 8) {
                textView.setError(errorMessage);
                textView.requestFocus();
                return false;
            }
            return true;
        }

        return false;
    }

    public static boolean isValidSmsCode(TextView textView, String errorMessage) {
        if (isNotEmpty(textView, "不能为空")) {
            // The pattern alone accepts any run of digits; the length test below narrows it to
            // exactly six. Nothing is trimmed, so " 123456" fails the pattern.
            Pattern number = Pattern.compile("^[0-9]*$");
            String code = textView.getText().toString();

            if (!number.matcher(code).matches()) {
                textView.setError(errorMessage);
                textView.requestFocus();
            } else if (code.length() != 6) {
                textView.setError(errorMessage);
                textView.requestFocus();
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断电话号码是否为有效格式
     */
    public static boolean isValidPhone(TextView textView, String errorMessage) {
        if (!isNotEmpty(textView, "不能为空")) {
            return false;
        }

        // Spaces are removed before matching, and matches() needs the whole string to fit. The
        // result is exactly 11 digits starting with 1: "1 2345 678 901" becomes "12345678901" and
        // passes.
        Pattern number = Pattern.compile("^1[\\d]{10}");
        Matcher numberMatcher = number.matcher(textView.getText().toString().replace(" ", ""));

        if (!numberMatcher.matches()) {
            textView.setError(errorMessage);
            textView.requestFocus();
        }

        return numberMatcher.matches();
    }

    public static boolean isValidVerifyCode(TextView textView, String errorMessage) {
        if (!isNotEmpty(textView, "不能为空")) {
            return false;
        }

        // Unlike isValidSmsCode, the text is trimmed first, so " 123456 " passes; what remains
        // must be exactly six digits.
        Pattern number = Pattern.compile("[\\d]{6}");
        Matcher numberMatcher = number.matcher(textView.getText().toString().trim());

        if (!numberMatcher.matches()) {
            textView.setError(errorMessage);
            textView.requestFocus();
        }

        return numberMatcher.matches();
    }

    public static boolean isValidPasswordLayoutCode(ItemPasswordLayout layout, String emptyMessage) {
        // An empty layout returns false here with no focus change. A non-empty one must hold
        // exactly six digits after trimming; on failure only focus is requested.
        if (!isPasswordNotEmpty(layout, "不能为空")) {
            return false;
        }

        Pattern number = Pattern.compile("[\\d]{6}");
        Matcher numberMatcher = number.matcher(layout.getStrPassword().toString().trim());

        if (!numberMatcher.matches()) {
            layout.requestFocus();
        }

        return numberMatcher.matches();
    }

    public static boolean isValidIdCard(TextView textView, String errorMessage) {
        if (!isNotEmpty(textView, "不能为空")) {
            return false;
        }

        // After spaces are removed, two shapes are accepted. The first is 15 digits: a nonzero
        // digit, 7 digits, month 01-12, day 01-31, then 3 digits. The second is 18 characters: a
        // nonzero digit, 5 digits, a nonzero digit, 3 digits, month, day, 3 digits, then a digit
        // or an uppercase X.
        Pattern number = Pattern.compile("^([1-9]\\d{7}((0[1-9])|(1[0-2]))((0[1-9])|([1-2]\\d)|3[0-1])\\d{3})|([1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([1-2]\\d)|3[0-1])\\d{3}([0-9]|X))$");
        Matcher numberMatcher = number.matcher(textView.getText().toString().replace(" ", ""));

        if (!numberMatcher.matches()) {
            textView.setError(errorMessage);
            textView.requestFocus();
        }

        return numberMatcher.matches();
    }

    public static boolean isValidChineseName(TextView textView, String errorMessage) {
        if (!isNotEmpty(textView, "不能为空")) {
            return false;
        }

        // Two or more characters are needed after trimming, all from the CJK Unified Ideographs
        // range U+4E00–U+9FA5 or the compatibility range U+F900–U+FA2D. Any space or Latin letter
        // inside the name fails the match.
        Pattern number = Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]{2,}$");
        Matcher numberMatcher = number.matcher(textView.getText().toString().trim());

        if (!numberMatcher.matches()) {
            textView.setError(errorMessage);
            textView.requestFocus();
        }

        return numberMatcher.matches();
    }
}
