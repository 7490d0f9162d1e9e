/*
 * Retry on the card list's prompt: it shows the loading state, and loadBankCards reloads, after
 * which BankCardsCallback sets the final state.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.loading.PromptView;

/**
 * Retry of the card list.
 */
class BankCardsRetryListener implements PromptView.OnPromptClickListener {

    private final BankUserBindActivity activity;

    BankCardsRetryListener(BankUserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.promptView.showLoading();
        activity.loadBankCards();
    }
}
