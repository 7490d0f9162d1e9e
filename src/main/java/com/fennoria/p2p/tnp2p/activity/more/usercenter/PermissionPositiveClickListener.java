/*
 * Click handler for the confirm button of the same dialog: it dismisses the dialog, then starts
 * the intent that IntentUtils.createAppSettingsIntent builds from the held activity, which stays
 * underneath.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter;

import android.view.View;

import com.fennoria.p2p.tnp2p.util.IntentUtils;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * "去设置" of the camera permission dialog on the avatar screen: closes the dialog and opens the
 * app's system settings, where the user can grant the camera and storage permissions.
 */
class PermissionPositiveClickListener implements View.OnClickListener {

    private final SettingHeaderActivity activity;
    private final CustomDialog dialog;

    PermissionPositiveClickListener(SettingHeaderActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is dismissed before the settings page opens, so it is no longer showing when
        // the user comes back.
        activity.startActivity(IntentUtils.createAppSettingsIntent(activity));
    }
}
