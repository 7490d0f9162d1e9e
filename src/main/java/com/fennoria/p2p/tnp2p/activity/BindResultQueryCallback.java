/*
 * Handles the answer to the binding result query that BindResultCallback starts: success goes to
 * TokenBindCallback.bound, the same ending a token binding uses, and a failure shows its message.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BindCardResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.BindCardResultModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * The binding's result: a bound card ends the screen (the card lists reload); a failed one is told.
 */
class BindResultQueryCallback extends ObjectCallback<BindCardResultJsonBodyModel> {

    private final BindBankCardActivity activity;

    BindResultQueryCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BindCardResultJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        // With no body or no result, the dialog closes and nothing else happens; the screen stays
        // open.
        BindCardResultModel result = response.body == null ? null : response.body.bindCardResult;
        if (result != null && result.success) {
            // Shares this ending with BindStatusCallback, so both finishes behave the same.
            TokenBindCallback.bound(activity);
        } else if (result != null) {
            ToastHelper.getInstance().show(result.errorMsg);
        }
    }

    @Override
    public void onError(BindCardResultJsonBodyModel response) {
        activity.loadingDialog.dismiss();
    }
}
