/*
 * Reacts to the added-step dialog opened by PayRequestTask: confirming cancels the running SMS
 * countdown, opens a new SMS verify dialog and sets payStatus to "1", while cancelling resets
 * payStatus to "0" so the next pay starts over.
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.widget.SmsCountdown;

class VerifyResultAdapter implements BindStepListener {
	final PayRequestTask requestTask;

	VerifyResultAdapter(final PayRequestTask requestTask) {
		this.requestTask = requestTask;
	}

	@Override
	public void onConfirm() {
		SmsCountdown.getInstance(3).cancel();
		requestTask.controller.pinVerifyStep = new SmsVerifyDialog2(
				requestTask.context, requestTask.session,
				requestTask.controller.selectedCard,
				requestTask.session.getPayConfig().verifyMethod,
				requestTask.controller.verifyResult);
		requestTask.controller.pinVerifyStep.show();
		requestTask.controller.payStatus = "1";
	}

	@Override
	public void onCancel() {
		requestTask.controller.payStatus = "0";

	}

};
