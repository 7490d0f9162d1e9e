package com.fennoria.p2p.tnp2p.activity.main

import android.view.View
import android.widget.Toast
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.rey.material.app.SimpleDialog

/**
 * Dismiss dialog with toast feedback.
 */
class CancelDialogListener(private val dialog: SimpleDialog) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v)
        val toast = Toast.makeText(v.context, "Cancelled", Toast.LENGTH_SHORT)
        // Toasts are shown through the analytics agent so it can track them
        if (toast !is Toast) {
            toast.show()
        } else {
            VdsAgent.showToast(toast)
        }
        // The dialog is dismissed after the toast, on every click.
        dialog.dismiss()
    }

}
