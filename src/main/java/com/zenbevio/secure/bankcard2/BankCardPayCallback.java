/*
 * Moves an SmsVerifyDialog2 through the outcomes of a bank card pay task. A retry replaces the
 * dialog's payProcess with a fresh SmsVerifyDialog, and a final result goes to the session. A
 * result with a code opens the failure screen. A code-required response closes the dialog and
 * opens an add-pay step whose answer NewCardSmsCallback handles.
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

class BankCardPayCallback extends BankCardPayTask {
    final SmsVerifyDialog2 smsDialog;

    BankCardPayCallback(SmsVerifyDialog2 smsDialog, Context context, SessionInfo session, BankCard card, String param) {
        super(context, session, card, param);
        this.smsDialog = smsDialog;
    }

    @Override
    public void onRetryRequired() {
        // Started before the new dialog's show(), which requests an SMS by itself only when the
        // countdown reports finished.
        SmsCountdown.getInstance(3).start();
        // Any earlier SMS dialog still on screen is closed before its replacement is stored and
        // shown.
        if (smsDialog.payProcess != null && smsDialog.payProcess.isShowing()) {
            smsDialog.payProcess.dismissDialog();
        }
        smsDialog.payProcess = new SmsVerifyDialog(context,session,smsDialog.selectedCard,session.getPayConfig().token, smsDialog.extraParam);
        smsDialog.payProcess.show();
    }

    @Override
    public void onPayResult(PayResult result) {
        session.returnResult(result);
    }

    @Override
    public void onPayResultCode(PayResult result, String retCode) {
        // BaseActivity is told by activity_proxy which screen to show. The failure details travel
        // as extras: the result as a parcelable, plus its code and message.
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
        smsDialog.dismiss();
        smsDialog.payFlow = new AddPayProcess(context,session,
                smsDialog.selectedCard,session.getPayConfig().token,smsDialog.extraParam, response.optString("add_pay_para"));
        smsDialog.payFlow.show();
        smsDialog.payFlow.setListener(new NewCardSmsCallback(this));
    }
}
