/*
 * Shows a trust reservation's document grid, switching each cell between an add-document prompt
 * and an image depending on whether its string is empty.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.trust

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.images.ImageUtils

/**
 * The document grid of a trust reservation: the first cell ("") adds a photo, the others show the
 * uploaded documents' thumbnails.
 */
class TrustReserveDetailAdapter(layoutResId: Int, list: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val image = helper.getView<ImageView>(R.id.iv_document)
        // Both visibilities are set on every bind, because a recycled cell may switch between the
        // add cell and a thumbnail.
        helper.getView<View>(R.id.tv_add_document).visibility = if (item.isEmpty()) View.VISIBLE else View.GONE
        image.visibility = if (item.isEmpty()) View.GONE else View.VISIBLE
        if (item.isNotEmpty()) {
            // Only non-empty entries are loaded, so the add cell never starts an image load.
            ImageUtils.loadImage(mContext, item, image)
        }
    }
}
