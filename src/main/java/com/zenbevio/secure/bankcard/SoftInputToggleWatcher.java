/*
 * On each edit of a watched field, moves focus to the prefix field when its row is visible,
 * otherwise to the card number field, then toggles the soft keyboard. Both fields are made
 * focusable first, because requestFocus does nothing on a view that cannot take focus.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.util.SimpleTextWatcher;

class SoftInputToggleWatcher extends SimpleTextWatcher {
    final PayFlowController controller;

    SoftInputToggleWatcher(PayFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (controller.prefixRow.getVisibility() == View.VISIBLE) {
            controller.prefixInput.setFocusable(true);
            controller.prefixInput.setFocusableInTouchMode(true);
            controller.prefixInput.requestFocus();
        } else {
            controller.cardNoInput.setFocusable(true);
            controller.cardNoInput.setFocusableInTouchMode(true);
            controller.cardNoInput.requestFocus();
        }

        InputMethodManager imm = (InputMethodManager) (controller.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // Flips the keyboard's current state instead of forcing one, so the outcome depends on
        // whether it was showing; the hide flag keeps a keyboard that was shown with SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
