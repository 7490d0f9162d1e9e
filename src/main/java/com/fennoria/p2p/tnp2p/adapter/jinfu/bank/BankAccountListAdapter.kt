/*
 * Lists e-bank accounts through BaseQuickAdapter. convert writes the bank name, account number and
 * formatted balance, and attaches a click that launches BankAccountDetailActivity for the
 * account's channel.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankAccountDetailActivity
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.AppFormatUtils

/**
 * The user's e-bank accounts (bank name, account number, balance); a tap opens the account.
 */
class BankAccountListAdapter(@LayoutRes layoutResId: Int, data: ArrayList<FintechAccountResultModel>)
    : BaseQuickAdapter<FintechAccountResultModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, model: FintechAccountResultModel?) {
        holder?.setText(R.id.tv_bank_name, model?.channelName)
        holder?.setText(R.id.tv_bank_no, model?.channelAccountNo)
        // A missing balance is formatted as 0.0.
        holder?.setText(R.id.tv_amount, AppFormatUtils.formatNumber(model?.amount ?: 0.0))
        // The listener is set on every bind, so a recycled row opens the account it currently
        // shows. mContext is the base adapter's context, and a null channel is passed as an empty
        // string.
        holder?.itemView?.onClick {
            BankAccountDetailActivity.launch(mContext, model?.channel ?: "")
        }
    }
}
