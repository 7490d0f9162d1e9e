package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed card number forgets the bank found for the old one; once it is long enough (16 digits)
 * its bank is looked up quietly.
 */
class CardNumberWatcher implements TextWatcher {

    private final BindBankCardActivity activity;

    CardNumberWatcher(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.selectedBank = null;
        activity.binCardNameText.setText("");
        if (s.length() >= 16) {
            activity.checkBankCard(s.toString(), false);
        }
    }
}
