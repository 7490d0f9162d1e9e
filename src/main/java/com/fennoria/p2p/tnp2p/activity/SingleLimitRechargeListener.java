/*
 * Handles the stay choice of the single-limit dialog by turning the fixed amount into a free one.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * The fixed amount is over the card's single limit: the amount is freed, to recharge what the card allows.
 */
class SingleLimitRechargeListener implements View.OnClickListener {

    private final RechargeActivity activity;
    private final CustomDialog dialog;

    SingleLimitRechargeListener(RechargeActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // amountFixed is cleared and the field is enabled again and emptied, so the user types a
        // new amount with focus already in the field.
        activity.amountFixed = false;
        activity.amountEdit.setEnabled(true);
        activity.amountEdit.setText("");
        activity.amountEdit.requestFocus();
    }
}
