/*
 * Checks the withdraw amount against one limit after every edit, and switches the activity's
 * message and button together.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * Shows the single-limit message and holds the withdraw button while the amount is above the limit.
 */
class MaxAmountWatcher extends SimpleTextWatcher {

    private final WithdrawActivity activity;
    private final double max;

    MaxAmountWatcher(WithdrawActivity activity, double max) {
        this.activity = activity;
        this.max = max;
    }

    @Override
    public void afterTextChanged(Editable s) {
        double amount;
        try {
            amount = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            // Empty or partial input such as "." counts as 0, which is never over the limit.
            amount = 0;
        }
        // A max of 0 or below turns the check off. With max 500, typing 500.01 shows the message
        // and disables the button.
        boolean over = max > 0 && amount > max;
        activity.messageView.setVisibility(over ? View.VISIBLE : View.GONE);
        activity.withdrawButton.setEnabled(!over);
    }
}
