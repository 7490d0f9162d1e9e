/*
 * Binds each account flow record into a list row: its type and creation time as plain text, and
 * its transaction amount with a sign and color set by the fund direction. The base adapter calls
 * convert as each row is bound.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.FintechAccountFlowModel

class BankTransactionHistoryAdapter(@LayoutRes layoutResId: Int, var mData: java.util.ArrayList<FintechAccountFlowModel>) : BaseQuickAdapter<FintechAccountFlowModel, BaseViewHolder>(layoutResId, mData) {

    override fun convert(holder: BaseViewHolder?, model: FintechAccountFlowModel?) {
        holder?.getView<TextView>(R.id.tv_bank_type)?.text = model?.type ?: ""
        holder?.getView<TextView>(R.id.tv_bank_data)?.text = model?.createdAt ?: ""
        // Only an exact "POSITIVE" direction counts as income; null or any other value takes the
        // debit branch. A null amount prints as 0, so an amount of 12.5 gives "+12.5元" here and
        // "-12.5元" below.
        if (model?.fundDirection == "POSITIVE") {
            holder?.getView<TextView>(R.id.tv_bank_talk)?.text = "+${model?.transactionAmount ?: 0}元"
            holder?.getView<TextView>(R.id.tv_bank_talk)?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.orange_7))
        } else {
            holder?.getView<TextView>(R.id.tv_bank_talk)?.text = "-${model?.transactionAmount ?: 0}元"
            holder?.getView<TextView>(R.id.tv_bank_talk)?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.green_1))
        }
    }

}
