/*
 * Share-icon handler that opens the share popup only after a detail has been stored.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import android.view.View;

/**
 * The title bar's share icon.
 */
final class ShareClickListener implements View.OnClickListener {
    private final EnterpriseDetailsActivity activity;

    ShareClickListener(EnterpriseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps made while no detail is stored are ignored.
        if (activity.enterpriseModel != null) {
            activity.showSharePopup();
        }
    }
}
