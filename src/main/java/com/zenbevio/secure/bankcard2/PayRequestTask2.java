/*
 * Carries out a payment submitted from BankCardPayDialog and turns each outcome the base task
 * reports into UI: a new SMS verification dialog when a retry is required, the result handed to
 * the session, a PayFailure screen for coded failures, and an extra verification flow when another
 * code is required. Password retries are ignored.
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

class PayRequestTask2 extends BankCardPayTask {

	final BankCardPayDialog dialog ;

	PayRequestTask2(BankCardPayDialog dialog , Context context, SessionInfo sessionInfo, BankCard bankCard,
			String otherPayTypeStr) {
		super(context, sessionInfo, bankCard, otherPayTypeStr);
		this.dialog = dialog ;
	}

	@Override
	public void onRetryRequired() {
		// Any SMS dialog still showing is dismissed first, so only one stays on screen.
		SmsCountdown.getInstance(3).start();
		if (dialog.payProcess != null && dialog.payProcess.isShowing()) {
			dialog.payProcess.dismissDialog();
		}

		dialog.payProcess = new SmsVerifyDialog(context, session, dialog.selectedCard, session.getPayConfig().token, "");
		dialog.payProcess.show();
	}

	@Override
	public void onPayResult(PayResult result) {
		session.returnResult(result);
	}

	@Override
	public void onPayResultCode(PayResult result, String retCode) {
		Intent intent = new Intent(context, BaseActivity.class);
		Bundle bundle = new Bundle();
		// The result travels as a parcelable in the bundle, with its code and message as separate
		// extras and "PayFailure" as the activity_proxy.
		bundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", retCode);
		intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onPasswordRetry(String retStr) {
	}

	@Override
	public void onCodeRequired(JSONObject ret) {
		// The pay dialog closes first, which also cancels its countdown and card list.
		dialog.dismiss();

		dialog.payFlow = new AddPayProcess(context, session, dialog.selectedCard,
				session.getPayConfig().token, "", ret.optString("add_pay_para"));
		dialog.payFlow.show();
		dialog.payFlow.setListener(new PayRequestCallback(PayRequestTask2.this));
	}

}
