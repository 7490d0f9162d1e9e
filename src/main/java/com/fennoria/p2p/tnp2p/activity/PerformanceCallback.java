/*
 * Writes the formatted cashback amount into InviteFriendsActivity's detail text once the
 * performance request succeeds.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.PerformanceBodyModel;
import com.fennoria.p2p.tnp2p.model.PerformanceModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Shows the cash back earned by inviting in the reward detail entry.
 */
class PerformanceCallback extends ObjectCallback<PerformanceBodyModel> {

    private final InviteFriendsActivity activity;

    PerformanceCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PerformanceBodyModel response) {
        // A missing body or performanceInfo leaves the text as it was.
        PerformanceModel performance = response.body == null ? null : response.body.performanceInfo;
        if (performance != null) {
            activity.detailText.setText(AppFormatUtils.formatNumber(performance.cashbackAmount));
        }
    }

    /**
     * Errors are ignored. The entry keeps its previous text and no retry is made.
     */
    @Override
    public void onError(PerformanceBodyModel response) {
    }
}
