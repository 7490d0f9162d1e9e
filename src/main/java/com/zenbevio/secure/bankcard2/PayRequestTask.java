/*
 * Binds the BankCardPayTask callbacks to PayController's shared state. Depending on the server's
 * reply it opens the SMS verify dialog, opens the added-step dialog whose outcome
 * VerifyResultAdapter handles, passes a final result back through the session, or launches the
 * PayFailure screen. The dialogs it creates are stored on the controller, which lets release
 * dismiss the SMS one.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.BankCardPayTask;
import com.zenbevio.secure.widget.SmsCountdown;

import org.json.JSONObject;

class PayRequestTask extends BankCardPayTask {
    final PayController controller;

    PayRequestTask(final PayController controller, final Context context, final SessionInfo sessionInfo,
                   final BankCard bankCard, final String permission) {
        super(context, sessionInfo, bankCard, permission);
        this.controller = controller;
    }

    @Override
    public void onRetryRequired() {
        // The server has sent the code: the countdown runs, so the SMS dialog shown next does not
        // request a second one.
        SmsCountdown.getInstance(3).start();
        // Built with the controller's current card and verifyResult, and stored on the controller
        // so release can dismiss it.
        controller.pinVerifyStep = new SmsVerifyDialog2(context,
                session, controller.selectedCard,
                session.getPayConfig().verifyMethod, controller.verifyResult);
        controller.pinVerifyStep.show();
    }

    @Override
    public void onPayResult(final PayResult result) {
        session.returnResult(result);
    }

    @Override
    public void onPayResultCode(final PayResult result, final String resultCode) {
        // The failure screen receives the result as a parcelable, plus the code and message as
        // separate extras.
        Intent intentPayFailure = new Intent(context,
                BaseActivity.class);
        Bundle bdFailure = new Bundle();
        bdFailure.putParcelable("PAY_RESULT_FAILURE", result);
        intentPayFailure.putExtra("PAY_RESULT_RETCODE",
                resultCode);
        intentPayFailure.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        intentPayFailure.putExtra("activity_proxy",
                "PayFailure");
        intentPayFailure.putExtras(bdFailure);
        context.startActivity(intentPayFailure);
    }

    @Override
    public void onPasswordRetry(final String message) {
    }

    @Override
    public void onCodeRequired(final JSONObject JSON) {
        // optString yields a default instead of throwing when add_pay_para is missing from the
        // reply.
        controller.prePayStep = new AddPayProcess(this.context,
                this.session, controller.selectedCard,
                this.session.getPayConfig().verifyMethod,
                controller.verifyResult,
                JSON.optString("add_pay_para"));
        controller.prePayStep.show();
        // The listener is attached after show; VerifyResultAdapter then either moves on to the SMS
        // step or resets payStatus.
        controller.prePayStep.setListener(new VerifyResultAdapter(this));
    }
}
