/*
 * Watches focus on BindBankCardActivity's card number field, as CardNoFocusListener does for
 * recharge.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

/**
 * Leaving the card number field looks its bank up quietly, when no bank is shown for it yet.
 */
class CardNumberFocusListener implements View.OnFocusChangeListener {

    private final BindBankCardActivity activity;

    CardNumberFocusListener(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String cardNumber = activity.cardNumberEdit.getText().toString();
        // The limit of 14 characters is lower than CardNumberWatcher's 16, so a shorter number is
        // looked up only when focus leaves the field. A bank name that is already filled skips the
        // repeat.
        if (!hasFocus && cardNumber.length() >= 14 && activity.binCardNameText.getText().length() == 0) {
            activity.checkBankCard(cardNumber, false);
        }
    }
}
