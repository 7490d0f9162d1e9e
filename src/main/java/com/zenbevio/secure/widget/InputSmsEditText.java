/*
 * A single-line numeric field capped at six characters. setCardInfo must be called with the card
 * and the amount to give it its hint.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of the SMS verification code; its hint names the card and the amount the code is for.
 */
public class InputSmsEditText extends EditText {

    public InputSmsEditText(Context context) {
        this(context, null);
    }

    public InputSmsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        setSingleLine();
    }

    public void setCardInfo(String cardNo, String amount) {
        // Spaces from a formatted card number are removed before the last four digits are taken. A
        // number of four or fewer digits is shown whole, and null as empty.
        String tail = cardNo == null ? "" : cardNo.replace(" ", "");
        if (tail.length() > 4) {
            tail = tail.substring(tail.length() - 4);
        }
        // The amount goes into the hint exactly as passed, with no formatting.
        setHint("尾号" + tail + " 支付" + amount + "元的验证码");
    }
}
