/*
 * After each change, an expiry text of length 3 either opens the date picker when flag 6 is set or
 * moves focus to the phone field. Message 1 is then posted to the fragment's handler.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class ExpiryWatcher extends SimpleTextWatcher {
	final BankCardFragment owner;

	ExpiryWatcher(BankCardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable str) {
		if (str.length() == 3)
			if (owner.hasFlag(6))
				owner.showDatePicker();
			else
				owner.focusView(owner.phoneEdit);
		owner.handler.obtainMessage(1).sendToTarget();
	}
}
