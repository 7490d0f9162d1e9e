/*
 * Listens to the extra verification step opened by a payment request and records on the pay dialog
 * which SMS mode later requests use.
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.widget.SmsCountdown;

class PayRequestCallback implements BindStepListener {

	final PayRequestTask2 task;

	PayRequestCallback(PayRequestTask2 task) {
		this.task = task ;
	}

	@Override
	public void onCancel() {
		task.dialog.payMode = "0";
	}

	@Override
	public void onConfirm() {
		// Confirming starts the countdown from getInstance(3), replaces any showing SMS dialog
		// with a new one marked smsStatus "1", then sets payMode to "1".
		SmsCountdown.getInstance(3).start();
		if (task.dialog.payProcess != null && task.dialog.payProcess.isShowing()) {
			task.dialog.payProcess.dismissDialog();
		}

		task.dialog.payProcess = new SmsVerifyDialog(task.context, task.session, task.dialog.selectedCard, task.session.getPayConfig().token, "");
		task.dialog.payProcess.smsStatus = "1";
		task.dialog.payProcess.show();
		task.dialog.payMode = "1";
	}

}
