/*
 * Builds the sign-in day strip in code. Each day is a centered TextView sized so that all days
 * share the parent's width, and setSignDays redraws the strip to color the signed days.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R

/**
 * The sign-in screen's day strip: one cell a day with the beans it gives; the days up to signDays are marked signed.
 */
class SignGiftAdapter(private val data: List<String>, private val context: Context) :
        RecyclerView.Adapter<SignGiftAdapter.DayHolder>() {

    /**
     * -1 marks no day as signed, since every position is at least 0.
     */
    private var signDays = -1

    fun setSignDays(days: Int) {
        signDays = days
        // Every cell is redrawn because the color of any position may change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder {
        val cell = TextView(context)
        cell.gravity = Gravity.CENTER
        // The parent's width is split evenly, so 7 days in a 700 px parent give 100 px cells.
        // max(size, 1) keeps the division from using zero when the list is empty.
        cell.layoutParams = RecyclerView.LayoutParams(parent.width / Math.max(data.size, 1), ViewGroup.LayoutParams.WRAP_CONTENT)
        return DayHolder(cell)
    }

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        holder.day.text = "+${data[position]}"
        // Positions up to and including signDays turn orange, so setSignDays(2) colors the first
        // three days.
        holder.day.setTextColor(ContextCompat.getColor(context, if (position <= signDays) R.color.orange_7 else R.color.common_text_black))
    }

    override fun getItemCount(): Int = data.size

    class DayHolder(val day: TextView) : RecyclerView.ViewHolder(day)
}
