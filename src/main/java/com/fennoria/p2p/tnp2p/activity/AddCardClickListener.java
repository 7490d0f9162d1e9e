/*
 * Forwards a tap on the title's add button to BankUserBindActivity.onAddCard, so both ways of
 * adding a card share one path.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

/**
 * The title's add button: a new card, as the "add card" row does.
 */
class AddCardClickListener implements View.OnClickListener {

    private final BankUserBindActivity activity;

    AddCardClickListener(BankUserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAddCard();
    }
}
