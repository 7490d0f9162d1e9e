/*
 * Singleton click listener that reports each dialog button click to VdsAgent, then dismisses the
 * dialog whatever button was pressed.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.DialogInterface
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

object DismissDialogListener : DialogInterface.OnClickListener {
    @Instrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        VdsAgent.onClick(this, dialog, which)
        dialog.dismiss()
    }

}
