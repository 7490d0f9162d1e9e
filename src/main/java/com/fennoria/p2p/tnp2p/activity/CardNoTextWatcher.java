/*
 * Watches edits of RechargeActivity's card number field.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * A changed card number forgets the bank found for the old one; once it is long enough (16 digits) its bank is
 * looked up quietly.
 */
class CardNoTextWatcher extends SimpleTextWatcher {

    private final RechargeActivity activity;

    CardNoTextWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.selectedBank = null;
        activity.binCardName.setText("");
        activity.binCardLogo.setVisibility(View.GONE);
        // This runs on every change at 16 or more characters, so typing a 19-digit number starts
        // four lookups: at 16, 17, 18 and 19.
        if (s.length() >= 16) {
            activity.checkBankCard(s.toString(), false);
        }
    }
}
