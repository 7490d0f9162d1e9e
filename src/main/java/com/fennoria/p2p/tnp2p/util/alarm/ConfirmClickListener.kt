package com.fennoria.p2p.tnp2p.util.alarm

import android.view.View

import common.widget.dialog.AlertDialogBuilder

/**
 * Closes the dialog built by the given builder on confirm.
 */
internal class ConfirmClickListener(private val builder: AlertDialogBuilder) : View.OnClickListener {
    override fun onClick(view: View?) {
        builder.dismiss()
    }
}
