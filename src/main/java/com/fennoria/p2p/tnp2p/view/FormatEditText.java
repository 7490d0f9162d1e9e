/*
 * Reformats an EditText's content after every change by stripping spaces and regrouping the
 * characters as 6, 8 and the rest. The caret is moved so it stays behind the same non-space
 * character. A flag blocks the re-entrant callback caused by the text's own replace.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Input for an identity card number: while typing, the digits are grouped as "6 8 4" with spaces
 * (birth date in the middle), which makes the 18 characters easy to check. Callers strip the
 * spaces before sending the number.
 */
public class FormatEditText extends AppCompatEditText {

    /**
     * Group sizes in order; only the first two limit their group, and the last one is not read.
     */
    private static final int[] GROUPS = {6, 8, 4};

    /**
     * Set while replace runs, because replacing the Editable calls afterTextChanged again.
     */
    private boolean formatting;

    public FormatEditText(Context context) {
        this(context, null);
    }

    public FormatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                // Text that is already formatted is left alone, which also ends the chain of
                // changes.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    // Keeps the caret behind the same number of characters (spaces not counted).
                    int caret = getSelectionEnd();
                    // The caret is clamped to 0..length before counting the characters in front of
                    // it.
                    int charsBefore = countChars(s.subSequence(0, Math.max(0, Math.min(caret, s.length()))).toString());
                    s.replace(0, s.length(), formatted);
                    setSelection(positionAfterChars(formatted, charsBefore));
                    formatting = false;
                }
            }
        });
    }

    /**
     * Example: "11010519900307123X" gives "110105 19900307 123X". A 20-character input gives 6, 8
     * and 6 characters, and an empty input gives "".
     */
    private static String format(String text) {
        String plain = text.replace(" ", "");
        StringBuilder result = new StringBuilder();
        int index = 0;
        // The loop stops once the input is used up, so no trailing space appears: "1101051" gives
        // "110105 1".
        for (int i = 0; i < GROUPS.length && index < plain.length(); i++) {
            if (i > 0) {
                result.append(' ');
            }
            // The last group takes what is left.
            int end = i == GROUPS.length - 1 ? plain.length() : Math.min(plain.length(), index + GROUPS[i]);
            result.append(plain, index, end);
            index = end;
        }
        return result.toString();
    }

    private static int countChars(String text) {
        return text.replace(" ", "").length();
    }

    /**
     * Returns the index just after `chars` non-space characters, stopping before a following
     * space. In "110105 1", 6 chars give 6 and 0 chars give 0; a count beyond the text gives its
     * length.
     */
    private static int positionAfterChars(String formatted, int chars) {
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (seen == chars) {
                return i;
            }
            if (formatted.charAt(i) != ' ') {
                seen++;
            }
        }
        return formatted.length();
    }
}
