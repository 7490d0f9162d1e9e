/*
 * Handles the leave choice of the single-limit dialog on RechargeActivity.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * The fixed amount is over the card's single limit: back to the screen that asked for it.
 */
class SingleLimitBackListener implements View.OnClickListener {

    private final RechargeActivity activity;
    private final CustomDialog dialog;

    SingleLimitBackListener(RechargeActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish, so it is not left attached to an activity that is
        // finishing.
        dialog.dismiss();
        activity.finish();
    }
}
