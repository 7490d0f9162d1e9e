/*
 * Turns the bound-card response into the list's adapter, and switches the prompt view between
 * empty, content and error.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.BankCardAdapter;
import com.fennoria.p2p.tnp2p.model.BankUserBindBodyModel;
import com.fennoria.p2p.tnp2p.model.BankUserBindModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.ArrayList;

/**
 * The bound recharge cards, listed.
 */
class BankCardsCallback extends ObjectCallback<BankUserBindBodyModel> {

    private final BankUserBindActivity activity;

    BankCardsCallback(BankUserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BankUserBindBodyModel response) {
        // A missing body or list becomes an empty list, so an adapter is always set and the empty
        // state can show.
        ArrayList<BankUserBindModel> cards = response.body == null || response.body.rechargeBankCardResults == null
                ? new ArrayList<BankUserBindModel>() : response.body.rechargeBankCardResults;
        // A new adapter is built for every response and replaces whatever the list held before.
        activity.cardList.setAdapter(new BankCardAdapter(cards, R.layout.item_bank_card_new));
        if (cards.isEmpty()) {
            activity.promptView.showEmpty();
        } else {
            activity.promptView.showSuccess();
        }
    }

    @Override
    public void onError(BankUserBindBodyModel response) {
        activity.promptView.showError();
    }
}
