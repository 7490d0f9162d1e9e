/*
 * After each edit of the prefix field, moves focus to the card number field once the prefix holds
 * exactly three characters, then posts message 1 to the controller's handler whatever the length.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class CardPrefixWatcher extends SimpleTextWatcher {
    final PayFlowController controller;

    CardPrefixWatcher(PayFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Only the exact length 3 triggers the jump, so deleting below it or pasting longer text
        // leaves focus where it is.
        if (s.length() == 3) {
            controller.cardNoInput.setFocusable(true);
            controller.cardNoInput.setFocusableInTouchMode(true);
            controller.cardNoInput.requestFocus();
        }
        controller.handler.obtainMessage(1).sendToTarget();
    }
}
