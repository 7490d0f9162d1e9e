package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard2.AddPayProcess;
import com.zenbevio.secure.bankcard2.BindStepListener;
import com.zenbevio.secure.bankcard2.SmsVerifyDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.BankCardPayTask;
import com.zenbevio.secure.widget.SmsCountdown;

import org.json.JSONObject;

/**
 * Payment with a bound card, started by the entry page: the server sends the SMS code and asks
 * for it (onRetryRequired), or asks for more card data first (onCodeRequired); the result ends the
 * session, a failure opens the failure page.
 */
class CardPayTask extends BankCardPayTask {

    final PayEntryPage owner;
    private final BankCard card;

    CardPayTask(PayEntryPage page, Context context, SessionInfo session, BankCard payCard, String message,
            boolean flag, BankCard card) {
        super(context, session, payCard, message, flag);
        owner = page;
        this.card = card;
    }

    @Override
    public void onRetryRequired() {
        // the code is on its way: the dialog opens with the countdown running
        SmsCountdown.getInstance(3).start();
        showSmsDialog("0");
    }

    @Override
    public void onCodeRequired(JSONObject response) {
        owner.payTask = new AddPayProcess(context, session, card, session.getPayConfig().verifyMethod, "",
                response.optString("add_pay_para"));
        owner.payTask.show();
        owner.payTask.setListener(new BindStepListener() {
            @Override
            public void onConfirm() {
                owner.payMode = "1";
                showSmsDialog("1");
            }

            @Override
            public void onCancel() {
                owner.payMode = "0";
            }
        });
    }

    private void showSmsDialog(String status) {
        if (owner.bindTask != null && owner.bindTask.isShowing()) {
            owner.bindTask.dismissDialog();
        }
        owner.bindTask = new SmsVerifyDialog(owner.activity, session, card, session.getPayConfig().verifyMethod, "");
        owner.bindTask.setStatus(status);
        owner.bindTask.show();
    }

    @Override
    public void onPayResult(PayResult result) {
        session.returnResult(result);
    }

    @Override
    public void onPayResultCode(PayResult result, String retCode) {
        Intent in = new Intent(owner.activity, BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        in.putExtra("PAY_RESULT_RETCODE", retCode);
        in.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        in.putExtra("activity_proxy", "PayFailure");
        in.putExtras(bundle);
        owner.startPage(in);
    }

    @Override
    public void onPasswordRetry(String typePasswd) {
    }
}
