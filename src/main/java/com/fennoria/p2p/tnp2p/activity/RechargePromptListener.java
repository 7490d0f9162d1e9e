/*
 * Connects the recharge prompt's retry to loadBindInfo.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.loading.PromptView;

/**
 * The prompt's retry: loads the bound cards again.
 */
class RechargePromptListener implements PromptView.OnPromptClickListener {

    private final RechargeActivity activity;

    RechargePromptListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // showLoading comes first, so the error view is replaced while the bound cards are
        // requested again.
        activity.promptView.showLoading();
        activity.loadBindInfo();
    }
}
