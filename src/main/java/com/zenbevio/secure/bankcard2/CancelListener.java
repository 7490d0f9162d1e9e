/*
 * When the payment dialog is cancelled, returns a result with ret_code 1006, user cancelled, to
 * the order session.
 */
package com.zenbevio.secure.bankcard2;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class CancelListener implements DialogInterface.OnCancelListener {

	final BankCardPayDialog dialog;

	CancelListener(BankCardPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		this.dialog.order.returnResult(new PayResult(
				"{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
	}

}
