/*
 * Lists a bank product's titled links. convert writes each desc and sets a click that hands the
 * link to SchemeUtils. A null list becomes an empty ArrayList before it reaches the base adapter.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.BankProductDetailModel
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

/**
 * Titled links of a bank product (questions, rule documents): a tap opens the link.
 */
class BankProductDetailQuestionAdapter(@LayoutRes layoutResId: Int, data: List<BankProductDetailModel.LinkInfo>?)
    : BaseQuickAdapter<BankProductDetailModel.LinkInfo, BaseViewHolder>(layoutResId, data ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder?, item: BankProductDetailModel.LinkInfo?) {
        holder?.setText(R.id.tv_title, item?.desc)
        // The listener is replaced on every bind, so a recycled row opens its current item. A
        // missing link is passed on as an empty string.
        holder?.itemView?.onClick {
            SchemeUtils.parseSchemeOrUrl(mContext, item?.link ?: "")
        }
    }
}
