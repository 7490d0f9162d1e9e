/*
 * Passes the error-code popup's confirm to RechargeActivity, whose submitRecharge runs the
 * submission again. PayResultPopupListener reuses this behaviour unchanged.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.view.popupwindow.ErrorCodePopup;

/**
 * The error popup's confirm button: the recharge is submitted again.
 */
class PayRequestPopupListener implements ErrorCodePopup.ErrorCodeListener {

    private final RechargeActivity activity;

    PayRequestPopupListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.submitRecharge();
    }
}
