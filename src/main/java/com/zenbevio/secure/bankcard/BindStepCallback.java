/*
 * Reacts to the add-pay dialog opened by PayCallback. Confirming stops the shared SMS countdown,
 * replaces any showing verify dialog with a new one in status "1", and sets the fragment's
 * pendingMode to "1". Cancelling resets pendingMode to "0".
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.bankcard2.BindStepListener;
import com.zenbevio.secure.bankcard2.SmsVerifyDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.SmsCountdown;

class BindStepCallback implements BindStepListener {
	final PayCallback owner;
	private final BankCard bankCard;

	BindStepCallback(PayCallback callback, BankCard card2) {
		owner = callback;
		bankCard = card2;
	}

	@Override
	public void onConfirm() {
		SmsCountdown.getInstance(3).cancel();
		if (owner.owner.smsCountdown != null) {
			if (owner.owner.smsCountdown.isShowing())
				owner.owner.smsCountdown.dismissDialog();
		}
		owner.owner.smsCountdown = new SmsVerifyDialog(owner.owner.activity,
				owner.session, bankCard, owner.session.getPayConfig().verifyMethod, "");
		owner.owner.smsCountdown.setStatus("1");
		owner.owner.smsCountdown.show();
		owner.owner.pendingMode = "1";
	}

	@Override
	public void onCancel() {
		owner.owner.pendingMode = "0";
	}
}
