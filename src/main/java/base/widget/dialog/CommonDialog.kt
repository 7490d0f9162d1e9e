/*
 * Builds its layout in code at construction: a vertical layout holding a message text view above a
 * horizontal row of buttons. Both button setters go through one helper, so buttons appear left to
 * right in the order they are added, and each call adds another button rather than replacing one.
 */
package base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A plain dialog: a message over a row of a negative and a positive button.
 */
class CommonDialog(context: Context) : Dialog(context) {

    private val message = TextView(context)
    private val buttons = LinearLayout(context)
    private var style = 0

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(message)
        content.addView(buttons)
        setContentView(content)
    }

    fun setMessage(text: CharSequence?) {
        message.text = text
    }

    /**
     * Takes a colour resource id, resolved against the dialog's context, not a colour value.
     */
    fun setMessageColor(colorRes: Int) {
        message.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /** 1: the message is centred. */
    fun setStyle(style: Int) {
        this.style = style
        message.gravity = if (style == 1) android.view.Gravity.CENTER else android.view.Gravity.START
    }

    fun setNegativeButton(text: CharSequence, listener: View.OnClickListener) {
        addButton(text, listener)
    }

    fun setPositiveButton(text: CharSequence, listener: View.OnClickListener) {
        addButton(text, listener)
    }

    private fun addButton(text: CharSequence, listener: View.OnClickListener) {
        val button = Button(context)
        button.text = text
        button.setOnClickListener(listener)
        // Zero width with weight 1 shares the row equally, so two buttons each get half.
        buttons.addView(button, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }
}
