/*
 * After any text change, focus goes to the SMS field when the phone row is visible and flag 6 is
 * set. It goes to the CVV field when only the row is visible, and otherwise to the phone field.
 * The soft keyboard is then toggled with hide flag 2, HIDE_NOT_ALWAYS.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.util.SimpleTextWatcher;

class InputWatcher extends SimpleTextWatcher {
	final BankCardFragment owner;

	InputWatcher(BankCardFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.phoneRow.getVisibility() == 0
				&& owner.hasFlag(6))
			owner.focusView(owner.smsEdit);
		else if (owner.phoneRow.getVisibility() == 0)
			owner.focusView(owner.cvvEdit);
		else
			owner.focusView(owner.phoneEdit);
		((InputMethodManager) owner.activity
				.getSystemService("input_method")).toggleSoftInput(0, 2);
	}
}
