/*
 * Watches focus on RechargeActivity's card number field.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

/**
 * Leaving the card number field looks its bank up quietly, when no bank is shown for it yet.
 */
class CardNoFocusListener implements View.OnFocusChangeListener {

    private final RechargeActivity activity;

    CardNoFocusListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String cardNo = activity.cardNoEdit.getText().toString();
        // The limit of 14 characters is lower than CardNoTextWatcher's 16, so a shorter number is
        // looked up only when focus leaves the field. An empty bank name means no lookup has
        // filled it yet.
        if (!hasFocus && cardNo.length() >= 14 && activity.binCardName.getText().length() == 0) {
            activity.checkBankCard(cardNo, false);
        }
    }
}
