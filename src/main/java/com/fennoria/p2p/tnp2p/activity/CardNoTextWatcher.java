package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A changed card number forgets the bank found for the old one; once it is long enough (16 digits) its bank is
 * looked up quietly.
 */
class CardNoTextWatcher implements TextWatcher {

    private final RechargeActivity activity;

    CardNoTextWatcher(RechargeActivity activity) {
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
        activity.binCardName.setText("");
        activity.binCardLogo.setVisibility(View.GONE);
        if (s.length() >= 16) {
            activity.checkBankCard(s.toString(), false);
        }
    }
}
