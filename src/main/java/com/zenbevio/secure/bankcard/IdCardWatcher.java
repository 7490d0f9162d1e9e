/*
 * Normalizes x characters in the ID number field. Once a focused field holds 18 characters, it
 * moves focus to the next input. Message 1 is posted to the fragment's handler after each change.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextEditState;

class IdCardWatcher extends SimpleTextWatcher {
	final BankCardFragment owner;

	IdCardWatcher(BankCardFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		TextEditState state = new TextEditState(
				s.toString(), owner.idNumberEdit.getSelectionStart());
		// a lower-case x is only allowed as the 18th character
		if (state.text.contains("x")
				&& state.text.length() < 18) {
			owner.idNumberEdit.setText(state.text.replaceAll(
					"x", ""));
			owner.idNumberEdit
					.setSelection(owner.idNumberEdit.length());
		}
		// For a full 18-character number, an upper-case X is turned into lower case and the
		// earlier cursor position is kept.
		if (state.text.contains("X")
				&& state.text.length() == 18) {
			owner.idNumberEdit.setText(state.text.replace("X",
					"x"));
			owner.idNumberEdit.setSelection(state.selection);
		}
		// The visibility checks compare with 0, which is View.VISIBLE. With flag 6 set, focus
		// always goes to the phone field.
		if (owner.idNumberEdit.isFocused()
				&& state.text.length() == 18)
			if (owner.tipRow.getVisibility() == 0 && !owner
					.hasFlag(6)) {
				owner
						.focusView(owner.expiryText);
			} else if (owner.phoneRow
					.getVisibility() == 0 && !owner
					.hasFlag(6)) {
				owner
						.focusView(owner.cvvEdit);
			} else {
				owner
						.focusView(owner.phoneEdit);
			}
		owner.handler.obtainMessage(1).sendToTarget();
	}
}
