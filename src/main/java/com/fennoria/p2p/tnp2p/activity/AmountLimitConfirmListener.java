/*
 * The confirm button of the over-limit dialog: it closes the dialog, empties the amount and
 * focuses the field so a lower amount can be typed right away.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * Over the card's single limit: the amount is cleared for a new one.
 */
class AmountLimitConfirmListener implements View.OnClickListener {

    private final RechargeActivity activity;
    private final CustomDialog dialog;

    AmountLimitConfirmListener(RechargeActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.amountEdit.setText("");
        activity.amountEdit.requestFocus();
    }
}
