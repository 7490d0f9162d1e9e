/*
 * Top-level helpers that write plain text to, and read text from, the system clipboard service
 * obtained from the given context. When nothing is on the clipboard, reading logs through Logger
 * under the context's class name.
 */
package com.fenlalia.libaray.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Sets a new primary clip holding only this text, replacing whatever was on the clipboard; the
 * label may be null.
 */
fun copyToClipBoard(context: Context, text: String, label: String? = null) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
}

/**
 * 从系统剪贴板获取文字
 */
fun getDataFromClipBoard(context: Context): String {
    // Returns an empty string when there is no primary clip, so callers cannot tell an empty
    // clipboard from empty text.
    var str = ""
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if (!cm.hasPrimaryClip()) {
        Logger.log(context.javaClass.simpleName, "clipboard is empty")
    } else {
        val cData = cm.primaryClip
        val count = cData!!.itemCount
        for (i in 0 until count) {
            val item = cData.getItemAt(i)
            // coerceToText turns URI or intent items into text too, and all items are concatenated
            // with no separator.
            val clipData = item.coerceToText(context)
            str += clipData
        }
    }
    return str
}
