/*
 * Click handler for the cancel button of a camera-permission dialog: a click dismisses the dialog
 * passed in, and nothing else on the screen changes.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter;

import android.view.View;

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * "取消" of the camera permission dialog on the avatar screen: only closes the dialog.
 */
class PermissionNegativeClickListener implements View.OnClickListener {

    private final SettingHeaderActivity activity;
    private final CustomDialog dialog;

    PermissionNegativeClickListener(SettingHeaderActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The caller owns the dialog; this listener keeps it only so it can close it.
        dialog.dismiss();
    }
}
