/*
 * Pay-task callback tied to an SmsVerifyDialog2 in which only the code-required outcome does
 * anything. It opens an add-pay step and routes that step's confirm or cancel answer back to the
 * dialog through AddCardSmsCallback. Retry, result and password outcomes are ignored.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.BankCardPayTask;

import org.json.JSONObject;

class AddCardPayCallback extends BankCardPayTask {
    final SmsVerifyDialog2 smsDialog;

    AddCardPayCallback(SmsVerifyDialog2 smsDialog, Context context, SessionInfo session, BankCard card, int param) {
        super(context, session, card, param);
        this.smsDialog = smsDialog;
    }

    @Override
    public void onRetryRequired() {
    }

    @Override
    public void onPayResult(PayResult result) {
    }

    @Override
    public void onPayResultCode(PayResult result, String retCode) {
    }

    @Override
    public void onPasswordRetry(String typePasswd) {
    }

    @Override
    public void onCodeRequired(JSONObject response) {
        // Uses the dialog's own token and extra parameter, not the session's token; optString
        // gives an empty string when the response has no add_pay_para.
        smsDialog.payFlow = new AddPayProcess(context,session,
                smsDialog.selectedCard,smsDialog.token, smsDialog.extraParam, response.optString("add_pay_para"));
        smsDialog.payFlow.show();
        smsDialog.payFlow.setListener(new AddCardSmsCallback(this));
    }
}
