/*
 * Binds marketplace entry icons: convert writes each entry's name and hands its background address
 * to ImageUtils to load the icon.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu

import android.support.annotation.LayoutRes
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.ProductExitModel
import com.fennoria.p2p.tnp2p.util.images.ImageUtils

/**
 * The product entry icons of the marketplace page (bank, trust, insurance, fund...): one name and
 * picture per entry; the page routes a tap by the entry's type.
 */
class ProductExitAdapter(@LayoutRes layoutResId: Int, data: ArrayList<ProductExitModel>) : BaseQuickAdapter<ProductExitModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, model: ProductExitModel?) {
        // A null model or name shows an empty label.
        holder?.setText(R.id.tv_product_exit_name, model?.name ?: "")
        // The image is loaded only when the view is found. A missing background is passed on as an
        // empty string.
        holder?.getView<ImageView>(R.id.iv_product_exit)?.let {
            ImageUtils.loadImage(it.context, model?.background ?: "", it)
        }
    }
}
