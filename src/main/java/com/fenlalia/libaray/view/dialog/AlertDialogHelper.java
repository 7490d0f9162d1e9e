/*
 * Builds and immediately shows a platform AlertDialog from the four strings of an AlertModel. The
 * negative button calls onCancel and the positive button calls onSetting. The dialog is returned
 * already visible, so the caller can keep it and dismiss it later.
 */
package com.fenlalia.libaray.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows an {@link AlertModel} as a dialog with its two buttons; the listener hears which one was
 * pressed.
 */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    public static AlertDialog show(Activity activity, AlertModel model, final AlertModel.ClickListener listener) {
        // The dialog is not cancelable, so back or an outside tap cannot close it. The user leaves
        // only through a button, and the listener hears every choice. The listener is read only on
        // a click, so a null listener fails then and not here.
        return new AlertDialog.Builder(activity)
                .setTitle(model.title)
                .setMessage(model.message)
                .setCancelable(false)
                .setNegativeButton(model.cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton(model.settingText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSetting();
                    }
                })
                .show();
    }
}
