/*
 * Handles the answer to BindBankCardActivity's binding request: a successful result starts the
 * result query under its request id, and a failed one shows its message. The loading dialog always
 * closes first.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BindCardResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.BindCardResultModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * The channel took the binding request: its result is asked for under the request's number.
 */
class BindResultCallback extends ObjectCallback<BindCardResultJsonBodyModel> {

    private final BindBankCardActivity activity;

    BindResultCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BindCardResultJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        // A missing body counts as no result, so no message shows and no query starts; a result
        // with success false shows only its errorMsg.
        BindCardResultModel result = response.body == null ? null : response.body.bindCardResult;
        if (result != null && result.success) {
            activity.queryBindResult(result.requestId);
        } else if (result != null) {
            ToastHelper.getInstance().show(result.errorMsg);
        }
    }

    @Override
    public void onError(BindCardResultJsonBodyModel response) {
        activity.loadingDialog.dismiss();
    }
}
