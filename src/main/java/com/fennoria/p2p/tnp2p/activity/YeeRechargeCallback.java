/*
 * Callback for the quick-pay check of a card on BindBankCardActivity: both outcomes dismiss the
 * loading dialog, and success picks the next binding request from the returned card.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.YeeRechargeCheckJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.YeeRechargeCheckModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * A card the quick-pay channel already holds is bound at once; any other card goes through the channel's binding
 * request.
 */
class YeeRechargeCallback extends ObjectCallback<YeeRechargeCheckJsonBodyModel> {

    private final BindBankCardActivity activity;

    YeeRechargeCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(YeeRechargeCheckJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        YeeRechargeCheckModel card = response.body == null ? null : response.body.rechargeBankCardResult;
        // Only a card that both exists and is bound on the channel goes to requestTokenBind; a
        // missing body or result falls to requestBindResult.
        if (card != null && card.exist && card.bindYee) {
            activity.requestTokenBind();
        } else {
            activity.requestBindResult();
        }
    }

    @Override
    public void onError(YeeRechargeCheckJsonBodyModel response) {
        activity.loadingDialog.dismiss();
    }
}
