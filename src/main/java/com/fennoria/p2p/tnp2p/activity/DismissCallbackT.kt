/*
 * A DialogUtils.DialogCallback whose onDismiss just dismisses the dialog it is handed.
 */
package com.fennoria.p2p.tnp2p.activity

import android.app.Dialog
import com.fennoria.p2p.tnp2p.helper.dialog.DialogUtils

class DismissCallbackT : DialogUtils.DialogCallback {
    override fun onDismiss(dialog: Dialog) {
        dialog.dismiss()
    }
}
