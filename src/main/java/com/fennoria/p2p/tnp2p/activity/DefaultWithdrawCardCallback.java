/*
 * Handles WithdrawActivity's withdrawal-card request: it writes the fee text, then feeds the
 * chosen card back through the activity's own onActivityResult, so the card picker's result path
 * is reused.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;

import com.fennoria.p2p.tnp2p.model.WithdrawCardJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.WithdrawCardModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The withdrawal cards: shows the fee and takes the default card (else the first) as the chosen one,
 * as if it had been picked on the card list.
 */
class DefaultWithdrawCardCallback extends ObjectCallback<WithdrawCardJsonBodyModel> {

    private final WithdrawActivity activity;

    DefaultWithdrawCardCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WithdrawCardJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        if (response.body == null) {
            return;
        }
        activity.feeView.setText(response.body.withdrawFee + "元");
        WithdrawCardModel chosen = null;
        if (response.body.bankCardResults != null) {
            for (WithdrawCardModel card : response.body.bankCardResults) {
                // The first card is taken, then replaced by each default card met, so the last
                // default wins. Cards A, B (default) and C (default) give C; with no default card,
                // A stays.
                if (chosen == null || card.defaults) {
                    chosen = card;
                }
            }
        }
        // An empty or missing card list chooses nothing, so no card is set and only the fee shows.
        if (chosen != null) {
            activity.onActivityResult(activity.BANK_REQUEST_CODE, WithdrawActivity.RESULT_OK, new Intent().putExtra("model", chosen));
        }
    }

    @Override
    public void onError(WithdrawCardJsonBodyModel response) {
        activity.loadingDialog.dismiss();
    }
}
