/*
 * Connects the card list dialog back to PayController: a chosen card goes to selectCard, which may
 * reset payStatus, and openPayMain starts BaseActivity with activity_proxy set to PayMain.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;

class PayControllerCallback implements CardSelectCallback {
	final PayController controller;

	PayControllerCallback(final PayController controller) {
		this.controller = controller;
	}

	@Override
    public void openPayMain() {
    	Intent intent = new Intent(controller.activity, BaseActivity.class);
		intent.putExtra("activity_proxy",
				"PayMain");
		controller.activity.startActivity(intent);
    }
	
	@Override
    public void onCardSelected(final BankCard card){
		controller.selectCard(card);
	}
}
