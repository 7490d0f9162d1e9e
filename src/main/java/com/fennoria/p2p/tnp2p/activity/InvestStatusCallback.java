/*
 * Callback on WithdrawActivity whose success and error both only dismiss the activity's shared
 * loadingDialog; the string answer is never read.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The invest status answer only ends the shared waiting dialog.
 */
class InvestStatusCallback extends ObjectCallback<String> {

    private final WithdrawActivity activity;

    InvestStatusCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(String response) {
        activity.loadingDialog.dismiss();
    }
}
