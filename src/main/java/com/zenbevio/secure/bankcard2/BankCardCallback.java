/*
 * Lets the card list dialog act on a BankCardPayDialog: opening the main payment screen through
 * BaseActivity, or switching the card shown in the pay dialog.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;

class BankCardCallback implements CardSelectCallback {

	final BankCardPayDialog dialog;

	BankCardCallback(BankCardPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void openPayMain() {
		Intent intent = new Intent(this.dialog.context, BaseActivity.class);
		intent.putExtra("activity_proxy", "PayMain");
		this.dialog.context.startActivity(intent);
	}

	@Override
	public void onCardSelected(final BankCard bankCard) {
		// Cards are compared by reference, so picking the card already shown does nothing; a new
		// card is shown, and any running SMS countdown is cancelled and its hint hidden.
		if (this.dialog.selectedCard != bankCard) {
			this.dialog.showCard(bankCard);
			if (!this.dialog.smsTimer.isFinished()) {
				this.dialog.smsTimer.cancel();
				this.dialog.smsHintText.setVisibility(View.INVISIBLE);
			}
		}

	}

}
