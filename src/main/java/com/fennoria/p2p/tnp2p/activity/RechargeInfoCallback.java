/*
 * Shows the server's red packet message above the recharge form.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.model.RedPackageMessageBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The recharge notice (red packet message) above the form, when there is one.
 */
class RechargeInfoCallback extends ObjectCallback<RedPackageMessageBodyModel> {

    private final RechargeActivity activity;

    RechargeInfoCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RedPackageMessageBodyModel response) {
        // A null body, a null message and an empty message all leave topMessageView untouched.
        // This code only ever makes it visible.
        if (response.body != null && response.body.redPackageMessage != null && !response.body.redPackageMessage.isEmpty()) {
            activity.topMessageView.setText(response.body.redPackageMessage);
            activity.topMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Errors are ignored, and the form works without the notice.
     */
    @Override
    public void onError(RedPackageMessageBodyModel response) {
    }
}
