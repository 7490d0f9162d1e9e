/*
 * When the payment dialog is cancelled, builds a result with code 1006 and passes it back through
 * the session, so the caller learns the payment was abandoned.
 */
package com.zenbevio.secure.bankcard2;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class PayCancelListener implements DialogInterface.OnCancelListener {
	final PayController controller;

	PayCancelListener(final PayController controller) {
		this.controller = controller;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		PayResult payResult = new PayResult(
				"{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}");
		controller.payInfo.returnResult(payResult);
	}
}
