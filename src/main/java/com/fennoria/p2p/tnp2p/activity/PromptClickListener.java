/*
 * Restarts the summary request from the prompt's retry button.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.loading.PromptView;

/**
 * The retry button of the invite screen loads the invitation summary again.
 */
class PromptClickListener implements PromptView.OnPromptClickListener {

    private final InviteFriendsActivity activity;

    PromptClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Loading is shown first, so the prompt leaves its error state before
        // InvitationSummaryCallback reports success or error again.
        activity.promptView.showLoading();
        activity.loadInvitationSummary();
    }
}
