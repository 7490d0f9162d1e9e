/*
 * Listens to the extra verification step opened while requesting an SMS: cancelling resets payMode
 * to "0" and stops the countdown; confirming shows the masked phone hint, sets payMode "1" and
 * restarts the countdown.
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.d.PayConstants;

import java.util.Locale;

class SmsSendCallback2 implements BindStepListener {

	final SmsSendTask task ;

	private final String hint ;
	
	SmsSendCallback2( SmsSendTask task , final String phoneHint) {
		this.task = task ;
		hint = phoneHint ;
	}

	@Override
	public void onCancel() {
		task.dialog.payMode = "0";
		task.dialog.smsTimer.cancel();
	}

	@Override
	public void onConfirm() {
		task.dialog.smsHintText.setText(String.format(Locale.getDefault(),
				PayConstants.SMS_SENT_FORMAT, hint));
		task.dialog.payMode = "1";
		task.dialog.smsTimer.cancel();

		task.dialog.smsTimer.start();
	}

}
