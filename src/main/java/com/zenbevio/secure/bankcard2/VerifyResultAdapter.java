package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.widget.LoadingDialog;

/**
 * Handles the extra pay step: on success opens SMS check and marks payment as pre-paid.
 */
class VerifyResultAdapter implements BindStepListener {
	final PayRequestTask requestTask;

	VerifyResultAdapter(final PayRequestTask requestTask) {
		this.requestTask = requestTask;
	}

	@Override
	public void onSuccess() {
		LoadingDialog.getInstance(3).close();
		requestTask.controller.pinVerifyStep = new SmsVerifyDialog2(
				requestTask.context, requestTask.sessionInfo,
				requestTask.controller.selectedCard,
				requestTask.sessionInfo.getPayConfig().verifyMethod,
				requestTask.controller.verifyResult);
		requestTask.controller.pinVerifyStep.showDialog();
		// payStatus "1" is sent with the next pay request for this card.
		requestTask.controller.payStatus = "1";
	}

	@Override
	public void onFailure() {
		requestTask.controller.payStatus = "0";

	}

};
