/*
 * Closes the loading dialog passed in once the code request completes, whatever the outcome.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

/**
 * The SMS (or voice) code of the withdrawal was sent, or refused (the request layer shows why):
 * either way the waiting dialog ends.
 */
class ResendCodeCallback extends ObjectCallback<BaseJsonModel> {

    private final VerifyPhoneWithdrawActivity activity;
    /**
     * The dialog is passed in rather than read from the activity, so this callback closes exactly
     * the one shown for its own request.
     */
    private final LoadingDialog loadingDialog;

    ResendCodeCallback(VerifyPhoneWithdrawActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(BaseJsonModel response) {
        loadingDialog.dismiss();
    }

    @Override
    public void onError(BaseJsonModel response) {
        loadingDialog.dismiss();
    }
}
