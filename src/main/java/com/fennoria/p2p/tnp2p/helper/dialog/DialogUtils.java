/*
 * Holder of dialog callback interfaces, with no state or logic of its own.
 */
package com.fennoria.p2p.tnp2p.helper.dialog;

import android.app.Dialog;

/**
 * Callbacks of the app's dialogs.
 */
public class DialogUtils {

    /**
     * Told when a dialog is to be closed; the implementation decides what closing means.
     */
    public interface DialogCallback {
        void onDismiss(Dialog dialog);
    }
}
