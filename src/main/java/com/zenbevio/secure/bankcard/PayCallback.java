/*
 * Handles the callbacks of a bank card payment task started from BankCardFragment, using a second
 * BankCard for the follow-up dialogs. A request for extra parameters opens an AddPayProcess dialog
 * whose confirm and cancel go to BindStepCallback. A retry request opens a fresh SMS verify
 * dialog. A plain result goes back to the session, and a result with a code opens the failure
 * page; password retries are ignored.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard2.AddPayProcess;
import com.zenbevio.secure.bankcard2.SmsVerifyDialog2;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.BankCardPayTask;
import com.zenbevio.secure.widget.SmsCountdown;

import org.json.JSONObject;

class PayCallback extends BankCardPayTask {
	final BankCardFragment owner;
	/**
	 * Card given to the follow-up dialogs, kept apart from the card handed to the parent task.
	 */
	private final BankCard bankCard2;

	PayCallback(BankCardFragment fragment, Context ctx, SessionInfo sess,
			BankCard card1, String text, BankCard card2) {
		super(ctx, sess, card1, text);
		owner = fragment;
		bankCard2 = card2;
	}

	@Override
	public void onCodeRequired(JSONObject jsonobj) {
		owner.bankSelector = new AddPayProcess(context, session, bankCard2,
				session.getPayConfig().verifyMethod, "", jsonobj.optString("add_pay_para"));
		owner.bankSelector.show();
		// The dialog becomes cancelable after it is shown, and the confirm/cancel listener is
		// attached last.
		owner.bankSelector.setCancelable(true);
		owner.bankSelector.setListener(new BindStepCallback(this, bankCard2));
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
	public void onRetryRequired() {
		// The SMS countdown is stopped first, so the SMS dialog shown next requests a code at once.
		SmsCountdown.getInstance(3).cancel();
		owner.pendingRequest = new SmsVerifyDialog2(owner.activity, session,
				bankCard2, session.getPayConfig().verifyMethod, "");
		owner.pendingRequest.show();
	}

	@Override
	public void onPasswordRetry(String s) {
	}
}
