/*
 * Provides a dialog button listener whose only action is closing the dialog.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.DialogInterface

object DismissAction : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }


}
