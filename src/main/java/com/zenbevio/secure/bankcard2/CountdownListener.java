/*
 * Drives the send-SMS button of a BankCardPayDialog from its countdown: disabled and showing whole
 * seconds left while ticking, enabled again with the label 获取 when it ends.
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.widget.CountdownCallback;

import java.util.Locale;

class CountdownListener implements CountdownCallback {

	final BankCardPayDialog dialog;

	CountdownListener(BankCardPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTick(final long millisUntilFinished) {

		this.dialog.sendSmsButton.setEnabled(false);
		// Integer division truncates, so 59999 ms shows 59.
		this.dialog.sendSmsButton.setText(String.format(Locale.getDefault(),
				PayConstants.COUNTDOWN_FORMAT, millisUntilFinished / 1000));

	}

	@Override
	public void onFinish() {

		this.dialog.sendSmsButton.setEnabled(true);
		this.dialog.sendSmsButton.setText("获取");

	}

}
