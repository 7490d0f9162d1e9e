/*
 * Callback that fills the card list of BankUserBindActivity from the withdrawal-card answer with a
 * WithdrawCardAdapter and switches its prompt view between empty, content and error states.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.adapter.WithdrawCardAdapter;
import com.fennoria.p2p.tnp2p.model.WithdrawCardJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.WithdrawCardModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards money can be withdrawn to, listed for the withdrawal screen to pick from.
 */
class WithdrawCardsCallback extends ObjectCallback<WithdrawCardJsonBodyModel> {

    private final BankUserBindActivity activity;

    WithdrawCardsCallback(BankUserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WithdrawCardJsonBodyModel response) {
        // A missing body or card list counts as no cards, so the adapter always gets a list and
        // the empty state is shown.
        List<WithdrawCardModel> cards = response.body == null || response.body.bankCardResults == null
                ? new ArrayList<WithdrawCardModel>() : response.body.bankCardResults;
        activity.cardList.setAdapter(new WithdrawCardAdapter(activity, cards));
        if (cards.isEmpty()) {
            activity.promptView.showEmpty();
        } else {
            activity.promptView.showSuccess();
        }
    }

    @Override
    public void onError(WithdrawCardJsonBodyModel response) {
        // On error the adapter is not replaced; only the error state is shown.
        activity.promptView.showError();
    }
}
