/*
 * Reformats the card number field as the user types and moves focus on when the number is long
 * enough. The watcher removes itself before it writes the formatted text back and re-adds itself
 * afterwards; otherwise setText would fire afterTextChanged again and recurse. After that it posts
 * message 1 to the controller's handler.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextEditState;
import com.zenbevio.secure.util.TextFormatter;

class CardNumberWatcher extends SimpleTextWatcher {
    final PayFlowController controller;

    CardNumberWatcher(PayFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 先删除，
        controller.cardNoInput.removeTextChangedListener(this);
        // 自行处理, 格式化
        TextEditState state = new TextEditState(s.toString(),
                controller.cardNoInput.getSelectionStart());
        TextFormatter.formatCardNumber(state);
        controller.cardNoInput.setText(state.text);
        controller.cardNoInput.setSelection(state.selection);
        // 事后添加回来，
        controller.cardNoInput.addTextChangedListener(this);

        // Only an exact length of 13 makes the next field focusable and moves focus there.
        if (s.length() == 13) {
            controller.nextInput.setFocusable(true);
            controller.nextInput.setFocusableInTouchMode(true);
            controller.nextInput.requestFocus();
        }
        controller.handler.obtainMessage(1).sendToTarget();
    }
}
