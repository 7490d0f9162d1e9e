/*
 * Shows a bank product's description rows, writing each item's desc as the title and its content
 * as the body. A null list is swapped for an empty ArrayList before it reaches the base adapter.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.BankProductDetailModel

/**
 * The description rows of a bank product (title and text).
 */
class BankProductDetailInfoAdapter(@LayoutRes layoutResId: Int, data: List<BankProductDetailModel.ProductDescInfos>?)
    : BaseQuickAdapter<BankProductDetailModel.ProductDescInfos, BaseViewHolder>(layoutResId, data ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder?, item: BankProductDetailModel.ProductDescInfos?) {
        holder?.setText(R.id.tv_title, item?.desc)
        holder?.setText(R.id.tv_content, item?.content)
    }
}
