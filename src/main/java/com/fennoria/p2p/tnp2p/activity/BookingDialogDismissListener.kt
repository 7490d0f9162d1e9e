/*
 * Closes the booking confirmation dialog on its cancel button, after passing the click to
 * VdsAgent.
 */
package com.fennoria.p2p.tnp2p.activity

import android.view.View
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class BookingDialogDismissListener(private val dialog: CustomDialog) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
    }
}
