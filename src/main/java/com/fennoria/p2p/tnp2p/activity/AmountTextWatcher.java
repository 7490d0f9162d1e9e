/*
 * Rechecks the card's single limit each time the recharge amount changes, but only for text that
 * parses as an amount.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * A changed amount is held against the single limit of the card in use, once that card is known.
 */
class AmountTextWatcher extends SimpleTextWatcher {

    private final RechargeActivity activity;

    AmountTextWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The card that counts depends on cardType: "bind" uses boundBank, anything else uses
        // selectedBank. The regex accepts 12, 12.5 or "12.", and skips empty text or text like
        // ".5".
        boolean cardKnown = "bind".equals(activity.cardType) ? activity.boundBank != null : activity.selectedBank != null;
        if (cardKnown && s.toString().matches("\\d+(\\.\\d*)?")) {
            activity.updateSingleLimitView();
        }
    }
}
