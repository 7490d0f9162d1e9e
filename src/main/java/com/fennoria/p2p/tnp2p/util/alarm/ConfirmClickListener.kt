/*
 * Click listener that closes the CustomDialog it was given, used as the confirm button.
 */
package com.fennoria.p2p.tnp2p.util.alarm

import android.view.View

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog

internal class ConfirmClickListener(private val builder: CustomDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        builder.dismiss()
    }
}
