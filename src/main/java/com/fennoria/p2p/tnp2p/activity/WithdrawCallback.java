/*
 * Callback for the withdrawal request of WithdrawActivity: both outcomes dismiss its loading
 * dialog, and success opens the SMS screen with the ticket, amount and fee.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;

import com.fennoria.p2p.tnp2p.model.SecurityTicketJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The withdrawal was accepted with a security ticket: the SMS check (VerifyPhoneWithdrawActivity)
 * confirms it. A refusal is shown by the request layer.
 */
class WithdrawCallback extends ObjectCallback<SecurityTicketJsonBodyModel> {

    private final WithdrawActivity activity;

    WithdrawCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SecurityTicketJsonBodyModel response) {
        activity.loadingDialog.dismiss();
        Intent intent = new Intent(activity, VerifyPhoneWithdrawActivity.class);
        intent.putExtra("ticket", response.body.securityTicket.ticket);
        // Amount and fee are read as displayed text when the answer arrives, not when the request
        // was sent.
        intent.putExtra("money", activity.amountInput.getText().toString());
        intent.putExtra("withdrawFee", activity.feeView.getText().toString());
        // WithdrawActivity is not finished, so back from the SMS screen returns to it.
        activity.startActivity(intent);
    }

    @Override
    public void onError(SecurityTicketJsonBodyModel response) {
        activity.loadingDialog.dismiss();
    }
}
