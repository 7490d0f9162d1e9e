/*
 * Handles the answer to BindBankCardActivity's pending-status request. Any success ends through
 * TokenBindCallback.bound without reading the response; an error only closes the dialog.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The pending binding's status was sent: the screen ends as for a bound card.
 */
class BindStatusCallback extends ObjectCallback<BaseJsonModel> {

    private final BindBankCardActivity activity;

    BindStatusCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseJsonModel response) {
        activity.loadingDialog.dismiss();
        TokenBindCallback.bound(activity);
    }

    @Override
    public void onError(BaseJsonModel response) {
        activity.loadingDialog.dismiss();
    }
}
