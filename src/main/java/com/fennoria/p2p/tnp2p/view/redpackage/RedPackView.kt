/*
 * Inflates the red packet layout into this frame and keeps its amount label. setAmount writes the
 * text shown, and a click anywhere on the frame goes to the one registered listener. Until
 * setOnRedPackViewClickListener is called, clicks do nothing, and a later call replaces the
 * earlier listener.
 */
package com.fennoria.p2p.tnp2p.view.redpackage

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R

/**
 * Red packet laid over the main screen's content frame when the user has a bonus (FirstFragment).
 * It shows the amount; a click anywhere on it goes to the listener, which takes the view away.
 */
class RedPackView(context: Context) : FrameLayout(context) {

    private val amountText: TextView

    private var onRedPackViewClickListener: OnRedPackViewClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_red_pack, this, true)
        amountText = findViewById(R.id.tv_redpack_amount)
        setOnClickListener { onRedPackViewClickListener?.onClick() }
    }

    fun setAmount(amount: String) {
        amountText.text = amount
    }

    fun setOnRedPackViewClickListener(listener: OnRedPackViewClickListener) {
        onRedPackViewClickListener = listener
    }

    interface OnRedPackViewClickListener {
        fun onClick()
    }
}
