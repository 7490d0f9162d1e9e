/*
 * Shows each step of a bank product's buy flow as its desc text. A null step list is replaced by
 * an empty ArrayList before it reaches the base adapter, so the adapter starts empty instead of
 * without a list.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.BankProductDetailModel

/**
 * The steps of a bank product's buy flow (four to a row).
 */
class BankProductDetailFlowAdapter(@LayoutRes layoutResId: Int, data: List<BankProductDetailModel.LinkInfo>?)
    : BaseQuickAdapter<BankProductDetailModel.LinkInfo, BaseViewHolder>(layoutResId, data ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder?, item: BankProductDetailModel.LinkInfo?) {
        holder?.setText(R.id.tv_title, item?.desc)
    }
}
