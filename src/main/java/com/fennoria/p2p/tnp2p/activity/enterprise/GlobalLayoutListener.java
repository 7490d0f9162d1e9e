/*
 * Waits for a layout pass that gives topLeftView a real height. It then unregisters itself and
 * sets tempView's layout height to that value.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the top block is laid out, the spacer below the title takes its height (once).
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EnterpriseDetailsActivity activity;

    GlobalLayoutListener(EnterpriseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Passes that run before measurement report a height of 0. Returning early keeps the
        // listener registered until a nonzero height arrives.
        if (activity.topLeftView.getHeight() == 0) {
            return;
        }
        // The listener is removed first, so later layouts do not call back again, including the
        // one setLayoutParams triggers.
        activity.topLeftView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams params = activity.tempView.getLayoutParams();
        params.height = activity.topLeftView.getHeight();
        activity.tempView.setLayoutParams(params);
    }
}
