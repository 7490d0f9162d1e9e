package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed amount is held against the single limit of the card in use, once that card is known.
 */
class AmountTextWatcher implements TextWatcher {

    private final RechargeActivity activity;

    AmountTextWatcher(RechargeActivity activity) {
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
        boolean cardKnown = "bind".equals(activity.cardType) ? activity.boundBank != null : activity.selectedBank != null;
        if (cardKnown && s.toString().matches("\\d+(\\.\\d*)?")) {
            activity.updateSingleLimitView();
        }
    }
}
