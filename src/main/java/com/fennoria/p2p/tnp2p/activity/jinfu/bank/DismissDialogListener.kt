/*
 * Dialog button handler that only dismisses the clicked dialog, and ignores a null dialog.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.DialogInterface

/**
 * 关闭弹框
 */
internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
