/*
 * Button handler for the sold-out CustomDialog that closes the dialog it was built with.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * "知道了" closes the sold-out dialog.
 */
final class SoldOutDialogListener implements View.OnClickListener {
    private final EnterpriseDetailsActivity activity;
    private final CustomDialog dialog;

    SoldOutDialogListener(EnterpriseDetailsActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog passed in at construction is closed; the activity's state is left
        // untouched.
        dialog.dismiss();
    }
}
