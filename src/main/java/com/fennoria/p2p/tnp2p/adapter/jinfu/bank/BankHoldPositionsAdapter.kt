/*
 * Shows each held position as a list row with its channel name, formatted amount and bank logo,
 * and opens the investment screen for that record when the row is tapped. The logo is found at
 * bind time by building a drawable name from the channel code.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.EBankInvestmentActivity
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToBg
import com.fennoria.p2p.tnp2p.onClick

class BankHoldPositionsAdapter(@LayoutRes layoutResId: Int, mData: ArrayList<FintechAccountResultModel>) : BaseQuickAdapter<FintechAccountResultModel, com.chad.library.adapter.base.BaseViewHolder>(layoutResId, mData) {

    var mData: ArrayList<FintechAccountResultModel> = mData

    override fun convert(holder: BaseViewHolder?, model: FintechAccountResultModel?) {
        holder?.setText(R.id.tv_bank_name, model?.channelName)
        // A null model or a null amount is shown as the formatting of 0.0.
        holder?.setText(R.id.tv_amount, AppFormatUtils.formatNumber(model?.amount?: 0.0))

        val bgStr = model?.channel.changeOldBankCodeToBg()
        // Looks up a drawable named icon_bank_ plus the converted code. getIdentifier returns 0
        // when no such drawable exists, and the cast throws if the adapter's context is not a
        // BaseActivity.
        val resId = mContext.resources.getIdentifier("icon_bank_" + bgStr, "drawable", (mContext as BaseActivity).packageName)
        holder?.getView<ImageView>(R.id.iv_bank_logo)?.setImageResource(resId)
        holder?.itemView?.let { it.onClick {
            // Passes an empty channel and a new empty model when the bound values are null, so the
            // tap never passes null.
            EBankInvestmentActivity.launch(mContext, model?.channel?: "", model?: FintechAccountResultModel())
        } }
    }
}
