/*
 * Lists e-bank accounts by bank name and account number; a click on a row starts
 * BankTransactionHistoryActivity for that account's channel.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankTransactionHistoryActivity
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel

/**
 * The e-bank accounts whose money flows the user can look at (bank name, account number); a row
 * opens the account's history.
 */
class BankTransactionListAdapter(@LayoutRes layoutResId: Int, data: ArrayList<FintechAccountResultModel>)
    : BaseQuickAdapter<FintechAccountResultModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, model: FintechAccountResultModel?) {
        holder?.setText(R.id.tv_bank_name, model?.channelName)
        holder?.setText(R.id.tv_bank_no, model?.channelAccountNo)
        // The context comes from the clicked view rather than the adapter. The listener is reset
        // on each bind so recycled rows open the account they show, and a null channel becomes an
        // empty string.
        holder?.itemView?.setOnClickListener { BankTransactionHistoryActivity.start(it.context, model?.channel ?: "") }
    }
}
