/*
 * Requests an SMS code for BankCardPayDialog and updates that dialog as the base task reports: the
 * masked phone hint on a retry-required reply, the send button re-enabled after a coded failure,
 * and the extra verification flow when another code is required. Plain results and password
 * retries are ignored.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.BankCardPayTask;
import com.zenbevio.secure.d.PayConstants;

import java.util.Locale;

import org.json.JSONObject;

class SmsSendTask extends BankCardPayTask {

	final BankCardPayDialog dialog ;

	private final String hint ;
	
	SmsSendTask(BankCardPayDialog dialog , Context context, SessionInfo sessionInfo, BankCard bankCard,
			int otherPayType , final String phoneHint) {
		super(context, sessionInfo, bankCard, otherPayType);
		this.dialog = dialog ;
		hint = phoneHint ;
	}

	@Override
	public void onRetryRequired() {
		// The hint is made visible again, since switching cards can hide it.
		dialog.smsHintText.setVisibility(View.VISIBLE);
		dialog.smsHintText.setText(String.format(Locale.getDefault(), PayConstants.SMS_SENT_FORMAT, hint));
	}

	@Override
	public void onPayResult(PayResult result) {
	}

	@Override
	public void onPayResultCode(PayResult retIPS, String retCode) {
		// Gives the user the button back at once; the countdown itself is not cancelled here.
		dialog.sendSmsButton.setEnabled(true);
        dialog.sendSmsButton.setText("获取");
	}

	@Override
	public void onPasswordRetry(String retStr) {
	}

	@Override
	public void onCodeRequired(JSONObject ret) {
		// Unlike PayRequestTask2, the pay dialog stays open; the confirm callback gets the masked
		// phone hint to display.
		dialog.payFlow = new AddPayProcess(context, session, dialog.selectedCard,
				session.getPayConfig().token, "", ret.optString("add_pay_para"));
		dialog.payFlow.show();
		dialog.payFlow.setListener(new SmsSendCallback2( this , hint));
	}

}
