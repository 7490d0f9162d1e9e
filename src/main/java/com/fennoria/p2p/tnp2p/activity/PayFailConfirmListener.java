/*
 * Closes the recharge failure dialog on confirm. Nothing else happens, so the user stays on the
 * recharge screen.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * The failed recharge is acknowledged.
 */
class PayFailConfirmListener implements View.OnClickListener {

    private final CustomDialog dialog;

    PayFailConfirmListener(RechargeActivity activity, CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
