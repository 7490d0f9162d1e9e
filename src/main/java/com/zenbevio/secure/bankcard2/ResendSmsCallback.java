/*
 * Pay task started by SmsVerifyDialog.requestSms in mode 0. Only a code-required response does
 * anything: it replaces the dialog's payTask with an add-pay step and records that step's answer
 * as the dialog's smsStatus through ResendSmsResultCallback. All other outcomes are ignored, and
 * the SMS dialog stays open.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.BankCardPayTask;

import org.json.JSONObject;

class ResendSmsCallback extends BankCardPayTask {

    final SmsVerifyDialog smsDialog;

    ResendSmsCallback(SmsVerifyDialog smsDialog, Context context, SessionInfo session, BankCard card, int mode) {
        super(context, session, card, mode);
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
        // Passes the session's token and an empty extra parameter; add_pay_para becomes an empty
        // string when it is missing.
        smsDialog.payTask = new AddPayProcess(context,session,
                smsDialog.bankCard,session.getPayConfig().token,"", response.optString("add_pay_para"));
        smsDialog.payTask.show();
        smsDialog.payTask.setListener(new ResendSmsResultCallback(this));
    }
}
