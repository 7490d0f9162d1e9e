/*
 * Forwards every focus change on a view, whether focus is gained or lost, to
 * PayFlowController.updateInputState.
 */
package com.zenbevio.secure.bankcard;

import android.view.View;

class CardFocusListener implements View.OnFocusChangeListener {
    final PayFlowController controller;

    CardFocusListener(PayFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        controller.updateInputState();
    }
}
