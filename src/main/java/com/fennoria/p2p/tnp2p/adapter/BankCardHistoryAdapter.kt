/*
 * Recycler adapter for past bank cards. Each row shows a bank icon looked up by resource name,
 * plus the bank name and card number. The click and long-click listeners are optional and set
 * after construction. Rows report only positions, so the caller looks the card up in its own list.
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
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToNew
import com.fennoria.p2p.tnp2p.model.deposit.BankCardModel

/**
 * 历史银行卡列表 (MyBankcardNewActivity): click and long click report the row position.
 */
class BankCardHistoryAdapter(private val context: Context,
                             private val list: List<BankCardModel>,
                             private val layoutId: Int) : RecyclerView.Adapter<BankCardHistoryAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        onItemLongClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list[position]
        // The drawable is found by name: bank_ followed by the code returned by
        // changeOldBankCodeToNew, in this package. getIdentifier returns 0 when no drawable has
        // that name.
        val resId = context.resources.getIdentifier(
                "bank_" + changeOldBankCodeToNew(model.bankCode), "drawable", context.packageName)
        (holder.itemView.findViewById(R.id.iv_bg) as ImageView).setImageResource(resId)
        (holder.itemView.findViewById(R.id.tv_bank_name) as TextView).text = model.bankName
        (holder.itemView.findViewById(R.id.tv_bank_no) as TextView).text = model.bankCardNo
        // adapterPosition is read at click time instead of the bound position, so it stays correct
        // after rows move. It can be NO_POSITION (-1) while a change is pending.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.adapterPosition) }
        holder.itemView.setOnLongClickListener {
            onItemLongClickListener?.onItemLongClick(holder.adapterPosition)
            // Returning true consumes the long press, so no click follows, even when no listener
            // is set.
            true
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
