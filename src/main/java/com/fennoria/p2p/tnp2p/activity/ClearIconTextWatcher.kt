/*
 * Keeps the clear icon in step with the text: after each edit it is shown if the text view holds
 * any characters and made INVISIBLE when empty.
 */
package com.fennoria.p2p.tnp2p.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ClearIconTextWatcher(private val textView: TextView, private val clearIcon: ImageView) :TextWatcher{
    override fun afterTextChanged(s: Editable) {
        // Reads the text view itself rather than the Editable passed in; the other two hooks do
        // nothing.
        if(textView.text.toString().length==0){
            clearIcon.visibility = View.INVISIBLE
        }else{
            clearIcon.visibility=View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}
