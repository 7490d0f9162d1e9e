/*
 * Handles the outcomes of the pay task that SmsVerifyDialog.sendSms starts. A retry swaps in a
 * fresh SmsVerifyDialog as resendTask, and a final result goes to the session. A result with a
 * code opens the failure screen. A code-required response closes this dialog and opens an add-pay
 * step answered through SmsSendResultCallback; password retries are ignored.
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

class SmsSendCallback extends BankCardPayTask {
    final SmsVerifyDialog smsDialog;

    SmsSendCallback(SmsVerifyDialog smsDialog, Context context, SessionInfo session, BankCard card, String param) {
        super(context, session, card, param);
        this.smsDialog = smsDialog;
    }

    @Override
    public void onRetryRequired() {
        // Started before the replacement's show(), which requests an SMS by itself only when the
        // countdown reports finished.
        SmsCountdown.getInstance(3).start();
        if (smsDialog.resendTask != null && smsDialog.resendTask.isShowing()) {
            smsDialog.resendTask.dismissDialog();
        }
        // The replacement gets the session's token and an empty bindId, not this dialog's own
        // values.
        smsDialog.resendTask = new SmsVerifyDialog(context,session,smsDialog.bankCard,session.getPayConfig().token,"");
        smsDialog.resendTask.show();
    }

    @Override
    public void onPayResult(PayResult result) {
        session.returnResult(result);
    }

    @Override
    public void onPayResultCode(PayResult result, String retCode) {
        Intent intent = new Intent(context , BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        intent.putExtra("PAY_RESULT_RETCODE",retCode);
        intent.putExtra("PAY_RESULT_RETMSG",result.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onPasswordRetry(String typePasswd) {
    }

    @Override
    public void onCodeRequired(JSONObject response) {
        // This dialog is closed, which also cancels its countdown, before the add-pay step is
        // shown.
        smsDialog.dismissDialog();
        smsDialog.payTask = new AddPayProcess(context,session,
                smsDialog.bankCard,session.getPayConfig().token,"", response.optString("add_pay_para"));
        smsDialog.payTask.show();
        smsDialog.payTask.setListener(new SmsSendResultCallback(this));
    }
}
