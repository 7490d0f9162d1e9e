/*
 * Fills the recharge screen from the list of bound cards by picking the one card to use, or falls
 * back to the new-card form.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BankUserBindBodyModel;
import com.fennoria.p2p.tnp2p.model.BankUserBindModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The bound cards: the default one (else the first) is shown and used; without a card the new-card form shows.
 */
class BankBindCallback extends ObjectCallback<BankUserBindBodyModel> {

    private final RechargeActivity activity;

    BankBindCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BankUserBindBodyModel response) {
        activity.promptView.showSuccess();
        BankUserBindModel card = null;
        if (response.body != null && response.body.rechargeBankCardResults != null) {
            for (BankUserBindModel each : response.body.rechargeBankCardResults) {
                // The first card is taken while nothing is chosen, and any later default card
                // replaces it, so with several defaults the last one wins. For example, [A,
                // B(default), C] gives B, and [A, B] gives A.
                if (card == null || each.defaults) {
                    card = each;
                }
            }
        }
        if (card != null) {
            activity.boundBank = card;
            activity.showBoundCard();
        } else {
            // With no body or no cards, cardType becomes "new". AmountTextWatcher then checks the
            // limit against selectedBank.
            activity.cardType = "new";
            activity.showNoCardLayout();
        }
    }

    @Override
    public void onError(BankUserBindBodyModel response) {
        activity.promptView.showError();
    }
}
