/*
 * Same countdown display as for the bank card dialog, applied to the send-SMS button of an
 * SmsVerifyDialog2: disabled with whole seconds left while ticking, enabled with 获取 when done.
 */
package com.zenbevio.secure.bankcard2;

import com.zenbevio.secure.d.PayConstants;

import java.util.Locale;

class SmsCountdownListener implements com.zenbevio.secure.widget.CountdownCallback {

	final SmsVerifyDialog2 dialog;

	SmsCountdownListener(SmsVerifyDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTick(final long millisUntilFinished) {

		this.dialog.sendSmsButton.setEnabled(false);
		this.dialog.sendSmsButton.setText(String.format(Locale.getDefault(),
				PayConstants.COUNTDOWN_FORMAT, millisUntilFinished / 1000));

	}

	@Override
	public void onFinish() {

		this.dialog.sendSmsButton.setEnabled(true);
		this.dialog.sendSmsButton.setText("获取");

	}

}
