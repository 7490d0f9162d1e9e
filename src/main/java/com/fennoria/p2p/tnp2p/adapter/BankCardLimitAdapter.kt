/*
 * Recycler adapter listing cards with icon, bank name and single-transaction limit. Every row uses
 * the first of the layoutIds. A tap reports the row's position to a listener, if one has been set.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardModel
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.images.ImageUtils

/**
 * The cards a partner bank takes, with each card's limit; a tap picks the card (by position).
 */
class BankCardLimitAdapter(val context: Context, val data: List<FintechBankCardModel>, vararg val layoutIds: Int)
    : RecyclerView.Adapter<BankCardLimitAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(layoutIds[0], parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val card = data[position]
        ImageUtils.loadImage(context, card.iconLight, holder.itemView.findViewById<ImageView>(R.id.iv_bank))
        // The safe-call skips the text when the layout has no such view.
        holder.itemView.findViewById<TextView>(R.id.tv_bank_name)?.text = card.bankName
        // A null singleLimit shows as 0. For example, 50000 becomes formatNumber(50000.0) followed
        // by 元交易限额.
        holder.itemView.findViewById<TextView>(R.id.tv_limit)?.text = "${AppFormatUtils.formatNumber(card.singleLimit?.toDouble() ?: 0.0)}元交易限额"
        // The position is read at tap time, so it follows moved rows.
        holder.itemView.onClick { listener?.onItemClick(holder.adapterPosition) }
    }
}
