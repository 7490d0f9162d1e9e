/*
 * Prompt click handler for HongBaoActivity's error view.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.loading.PromptView;

/**
 * The retry button of the red-packet screen loads the first page again.
 */
class HongBaoPromptListener implements PromptView.OnPromptClickListener {

    private final HongBaoActivity activity;

    HongBaoPromptListener(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.promptView.showLoading();
        // Resetting pageIndex to 0 makes HongBaoResponseCallback replace the rows instead of
        // appending to them.
        activity.pageIndex = 0;
        activity.loadHongBao();
    }
}
