/*
 * Handles the callbacks of a bank card payment task for BankCardFragment. A failure result that
 * carries a code opens the PayFailure page. A response whose code starts with 7003 starts the
 * fragment's SMS timer. A request for extra parameters caches them per bank and card type, applies
 * the field mask, shows the hint and starts the same timer. Plain results, retries and password
 * retries do nothing here.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.BankCardPayTask;

import java.util.HashMap;

import org.json.JSONObject;

class AddParaCallback extends BankCardPayTask {
	/**
	 * Fragment whose views, timer, card config and pendingMode these callbacks read and change.
	 */
	final BankCardFragment owner;

	AddParaCallback(BankCardFragment fragment, Context ctx, SessionInfo sess,
			BankCard card, int bankType) {
		super(ctx, sess, card, bankType);
		owner = fragment;
	}

	@Override
	public void onPayResult(PayResult result) {
	}

	@Override
	public void onPayResultCode(PayResult result, String retCode) {
		// Opens the PayFailure page through BaseActivity. The result travels as a parcelable, with
		// its code and message as separate extras.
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
	}

	@Override
	public void onPasswordRetry(String s) {
	}

	@Override
	public void onResponse(JSONObject jsonobj, String code, String msg) {
		super.onResponse(jsonobj, code, msg);
		// The isFinished check keeps a countdown that is already running from being restarted.
		if (code.startsWith("7003") && owner.smsTimer.isFinished())
			owner.smsTimer.start();
	}

	@Override
	public void onCodeRequired(JSONObject jsonobj) {
		// Sets pendingMode to "1", the same value BindStepCallback sets on confirm.
		owner.pendingMode = "1";
		// The map is created on first use. A later response for the same bank and card type
		// replaces the earlier value, e.g. bank code 01 and card type 2 both go under key "012".
		if (owner.cardConfig.addPayParams == null)
			owner.cardConfig.addPayParams = new HashMap();
		// keyed by bank code followed by card type
		owner.cardConfig.addPayParams.put((new StringBuilder(
				String.valueOf(owner.selectedBank.bankCode))).append(
				owner.selectedBank.cardType).toString(), jsonobj.optString(
				"add_pay_para", ""));
		owner.applyFieldMask(true, jsonobj.optString("add_pay_para", ""));
		owner.hintText.setText(jsonobj.optString("ret_msg", ""));
		owner.hintText.setVisibility(View.VISIBLE);
		if (owner.smsTimer.isFinished())
			owner.smsTimer.start();
	}

	@Override
	public void onBinaryHelp(JSONObject jsonobj) {
		owner.showHintIcons(jsonobj.optString("binary_help", ""));
	}
}
