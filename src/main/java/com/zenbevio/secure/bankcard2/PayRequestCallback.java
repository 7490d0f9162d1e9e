package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.widget.LoadingDialog;

/**
 * Result of the add-pay step that was started from a pay request.
 */
class PayRequestCallback implements BindStepListener {

	final PayRequestTask2 task;

	PayRequestCallback(PayRequestTask2 task) {
		this.task = task ;
	}

	@Override
	public void onFailure() {
		task.dialog.payMode = "0";
	}

	@Override
	public void onSuccess() {
		// The countdown is started before the verify dialog shows, so its show() does not send a
		// second SMS.
		LoadingDialog.getInstance(3).start();
		if (task.dialog.payProcess != null && task.dialog.payProcess.isShowing()) {
			task.dialog.payProcess.dismiss();
		}

		task.dialog.payProcess = new SmsVerifyDialog(task.context, task.sessionInfo, task.dialog.selectedCard, task.sessionInfo.getPaymentInfo().token, "");
		task.dialog.payProcess.show();
		// Later SMS requests use mode "1" once the add-pay step has succeeded.
		task.dialog.payMode = "1";
	}

}
