/*
 * Shows the clear icon when the text view gains focus while holding text, and hides it on focus
 * loss.
 */
package com.fennoria.p2p.tnp2p.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ClearIconFocusListener(private val textView: TextView, private val clearIcon: ImageView) :View.OnFocusChangeListener{
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Gaining focus with empty text leaves visibility unchanged, and hiding uses INVISIBLE, so
        // the icon keeps its layout space.
        if (hasFocus) {
            if (textView.text.toString().length != 0) {
                clearIcon.visibility = View.VISIBLE
            }
        } else {
            clearIcon.visibility=View.INVISIBLE
        }
    }

}
