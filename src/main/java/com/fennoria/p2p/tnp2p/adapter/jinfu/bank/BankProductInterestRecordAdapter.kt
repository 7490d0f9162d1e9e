/*
 * Lists the interest payments of an e-bank investment through BaseQuickAdapter, writing each
 * payment's date and its amount run through AppFormatUtils.formatNumber.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.deposit.FintechInterestRecordItem
import com.fennoria.p2p.tnp2p.util.AppFormatUtils

/**
 * The interest payments of an e-bank investment (date, amount).
 */
class BankProductInterestRecordAdapter(@LayoutRes layoutResId: Int, data: ArrayList<FintechInterestRecordItem>)
    : BaseQuickAdapter<FintechInterestRecordItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, item: FintechInterestRecordItem?) {
        holder?.setText(R.id.tv_date, item?.interestDate)
        // The amount is passed on as is, null included, so formatNumber decides how a missing
        // amount reads.
        holder?.setText(R.id.tv_amount, AppFormatUtils.formatNumber(item?.amount))
    }
}
