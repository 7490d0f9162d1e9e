/*
 * Lists a trust product's contract files: convert writes each file's desc and sets a click that
 * passes its link to SchemeUtils.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.trust

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.BankProductDetailModel
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

/**
 * The contract files of a trust product's detail: one titled row each, which opens the file.
 */
class TrustProductDetailContractFileAdapter(layoutResId: Int, list: ArrayList<BankProductDetailModel.LinkInfo>) :
        BaseQuickAdapter<BankProductDetailModel.LinkInfo, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: BankProductDetailModel.LinkInfo) {
        helper.setText(R.id.tv_contract_file, item.desc)
        // The listener is set again on every bind, so a recycled row opens the file it currently
        // shows. A null link is passed on as an empty string.
        helper.itemView.onClick { SchemeUtils.parseSchemeOrUrl(mContext, item.link ?: "") }
    }
}
