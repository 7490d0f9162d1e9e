/*
 * Positive-button handler for the activity's dialog field: it dismisses the dialog, then selects
 * tab 2.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.view.View;

/**
 * Positive button of the dialog shown after a registration: closes it and keeps the account tab,
 * where the new user's funds are managed, in front.
 */
class RechargeDialogListener implements View.OnClickListener {

    private final MainActivity activity;

    RechargeDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        // Tabs are addressed by index, so 2 is the third tab.
        activity.selectTab(2);
    }
}
