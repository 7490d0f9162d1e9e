/*
 * Fills the invite screen's summary from the summary response. The whole response is kept on the
 * activity, the prompt switches to its content, and the four summary fields go into the people,
 * red packet, coupon and code texts. A failed request switches the prompt to its error state, and
 * PromptClickListener reloads from there.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.InvitationInfoSummaryJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvitationInfoSummaryModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Shows the invitation summary: invited friends, red packets and coupons earned by inviting, and the user's invite code.
 */
class InvitationSummaryCallback extends ObjectCallback<InvitationInfoSummaryJsonBodyModel> {

    private final InviteFriendsActivity activity;

    InvitationSummaryCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InvitationInfoSummaryJsonBodyModel response) {
        // Stored before the null checks, so the activity holds the response even when its body or
        // summary is missing.
        activity.invitationSummary = response;
        activity.promptView.showSuccess();
        InvitationInfoSummaryModel summary = response.body == null ? null : response.body.invitationInfoSummary;
        if (summary != null) {
            activity.peopleText.setText(summary.inviteCount);
            activity.hongbaoText.setText(summary.redPackageAmountByInvite);
            activity.couponText.setText(summary.couponAmountByInvite);
            activity.codeText.setText(summary.inviteCode);
        }
    }

    @Override
    public void onError(InvitationInfoSummaryJsonBodyModel response) {
        activity.promptView.showError();
    }
}
