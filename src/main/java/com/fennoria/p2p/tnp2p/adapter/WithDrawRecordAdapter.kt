/*
 * Binds withdrawal records into rows of the caller's layout through BaseQuickAdapter, which calls
 * convert once for each visible row.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.support.annotation.LayoutRes
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.FintechWithdrawRecordModel

/**
 * One record per row: type, time and amount.
 */
class WithDrawRecordAdapter(@LayoutRes layoutResId: Int, data: List<FintechWithdrawRecordModel>) : BaseQuickAdapter<FintechWithdrawRecordModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, model: FintechWithdrawRecordModel?) {
        // A null model, type or time appears as an empty string.
        holder?.getView<TextView>(R.id.tv_bank_type)?.text = model?.type ?: ""
        holder?.getView<TextView>(R.id.tv_bank_data)?.text = model?.createdAt ?: ""
        // A missing amount shows 0元. Any other amount is written through its plain string form,
        // unformatted, followed by 元.
        holder?.getView<TextView>(R.id.tv_bank_talk)?.text = "${model?.amount ?: 0}元"
    }
}
