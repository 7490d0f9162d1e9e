/*
 * Binds each account record into a row with its channel name, formatted amount and a bank logo
 * looked up by name from the channel code. Tapping a row opens the account detail screen for that
 * channel.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankAccountDetailActivity
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToBg
import com.fennoria.p2p.tnp2p.onClick

class BankPaySuccessAdapter(@LayoutRes layoutResId: Int, mData: ArrayList<FintechAccountResultModel>) : BaseQuickAdapter<FintechAccountResultModel, BaseViewHolder>(layoutResId, mData) {

    /**
     * Refers to the same list object that was passed to the base adapter.
     */
    var mData: ArrayList<FintechAccountResultModel> = mData

    override fun convert(holder: BaseViewHolder?, model: FintechAccountResultModel?) {

        holder?.setText(R.id.tv_bank_name, model?.channelName)

        holder?.setText(R.id.tv_amount, AppFormatUtils.formatNumber(model?.amount?: 0.0))

        val bgStr = model?.channel.changeOldBankCodeToBg()
        // The drawable name is icon_bank_ followed by the converted channel code, and
        // getIdentifier yields 0 if nothing matches.
        val resId = mContext.resources.getIdentifier("icon_bank_" + bgStr, "drawable", (mContext as BaseActivity).packageName)
        holder?.getView<ImageView>(R.id.iv_bank_logo)?.setImageResource(resId)
        holder?.itemView?.let { it.onClick {
            // Only the channel is passed on, with an empty string when the model or its channel is
            // null.
            BankAccountDetailActivity.launch(mContext, model?.channel ?: "")
        } }
    }
}
