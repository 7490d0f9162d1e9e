/*
 * Retry handler for the fragment's prompt view: it switches to loading and repeats the detail
 * request, whose callback later shows the content or the error again.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.loading.PromptView;

/**
 * Retry button of the prompt view: shows loading again and reloads the investment detail.
 */
final class YouDingCunPromptListener implements PromptView.OnPromptClickListener {

    private final YouDingCunInvestmentDetailsFragment fragment;

    YouDingCunPromptListener(YouDingCunInvestmentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.promptView.showLoading();
        fragment.loadInvestmentDetail();
    }
}
