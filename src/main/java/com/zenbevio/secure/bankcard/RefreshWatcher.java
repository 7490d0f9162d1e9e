/*
 * After any edit of a watched field, posts message 2 to the controller's handler and leaves the
 * field's text untouched.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class RefreshWatcher extends SimpleTextWatcher {
    final PayFlowController controller;

    RefreshWatcher(PayFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void afterTextChanged(Editable s) {

        controller.handler.obtainMessage(2).sendToTarget();
    }
}
