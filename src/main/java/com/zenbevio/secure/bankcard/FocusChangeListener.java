/*
 * Opens the fragment's date picker on every focus change, whether the view gains or loses focus.
 */
package com.zenbevio.secure.bankcard;

import android.view.View;

class FocusChangeListener implements android.view.View.OnFocusChangeListener {
	final BankCardFragment owner;

	FocusChangeListener(BankCardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		owner.showDatePicker();
	}
}
