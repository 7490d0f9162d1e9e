/*
 * Callback for the SMS code request of a withdrawal; it carries the LoadingDialog apart from the
 * activity and dismisses it first on both outcomes.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;

import com.fennoria.p2p.tnp2p.model.WithdrawJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

/**
 * The code confirmed the withdrawal: its result is shown (WithdrawResultActivity) in place of this
 * screen. A wrong code is shown by the request layer and the screen stays.
 */
class VerifyCodeCallback extends ObjectCallback<WithdrawJsonBodyModel> {

    private final VerifyPhoneWithdrawActivity activity;
    private final LoadingDialog loadingDialog;

    VerifyCodeCallback(VerifyPhoneWithdrawActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(WithdrawJsonBodyModel response) {
        loadingDialog.dismiss();
        Intent intent = new Intent(activity, WithdrawResultActivity.class);
        // Success is expected to carry a body; its withdrawResultVo travels on as the "model"
        // extra.
        intent.putExtra("model", response.body.withdrawResultVo);
        activity.startActivity(intent);
        // Finishing after starting the result screen means back from that screen skips the code
        // entry.
        activity.finish();
    }

    @Override
    public void onError(WithdrawJsonBodyModel response) {
        loadingDialog.dismiss();
    }
}
