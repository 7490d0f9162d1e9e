/*
 * Binds each insurance product into a list row through BaseQuickAdapter. convert fills the icon,
 * name, description and price views from one InsuranceItemJson. It also makes the whole row open
 * the product's link through SchemeUtils. Image loading needs the adapter's context to be an
 * InsuranceActivity, because the cast in convert would otherwise throw.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.insurance

import android.support.annotation.LayoutRes
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceActivity
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.model.InsuranceItemJson
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

class InsuranceAdapter(
        @LayoutRes layoutResId: Int, mData: ArrayList<InsuranceItemJson>) : BaseQuickAdapter<InsuranceItemJson, BaseViewHolder>(layoutResId, mData) {

    var insuranceItems: ArrayList<InsuranceItemJson> = mData

    /**
     * holder and json are both nullable. Every access goes through a safe call, so a null holder
     * makes the whole binding do nothing.
     */
    override fun convert(holder: BaseViewHolder?, json: InsuranceItemJson?) {
        ImageUtils.loadImage(mContext as InsuranceActivity, json?.imageUrl,
                holder?.getView<ImageView>(com.fennoria.p2p.tnp2p.R.id.iv_icon))
        holder?.setText(2131364036, json?.name)
        holder?.setText(2131363796, json?.description)
        holder?.setText(com.fennoria.p2p.tnp2p.R.id.tv_price, json?.priceDesc)
        // The listener is set again on every bind, so a recycled row opens the product it
        // currently shows. A null productUrl is replaced by an empty string, so parseSchemeOrUrl
        // never receives null.
        holder?.itemView?.onClick {
            SchemeUtils.parseSchemeOrUrl(mContext, json?.productUrl ?: "")
        }
    }
}
