/*
 * Binds forum post entries to list rows: each row shows the post's image, title, time, view count
 * and like count, with empty text for missing values. Tapping the row's bottom area opens the
 * post's link through SchemeUtils.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu

import android.support.annotation.LayoutRes
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.model.JinFuHomeBBSModel
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

class HomeBBSAdapter(@LayoutRes layoutResId: Int, data: ArrayList<JinFuHomeBBSModel.PostListsBean>?) : BaseQuickAdapter<JinFuHomeBBSModel.PostListsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder?, item: JinFuHomeBBSModel.PostListsBean?) {
        // The image view is looked up directly on the item view, while the text fields are set
        // through the holder's chained setters.
        ImageUtils.loadImage(mContext, item?.attachment, holder?.itemView?.findViewById<ImageView>(R.id.iv_item_find_img))
        holder?.setText(R.id.tv_item_active_title, item?.subject ?: "")
                ?.setText(R.id.tv_item_active_time, item?.dateline ?: "")
                ?.setText(R.id.tv_item_find_watch, item?.views ?: "")
                ?.setText(R.id.tv_item_find_praise, item?.thumbs ?: "")

        holder?.itemView?.findViewById<View>(R.id.cl_find_bottom_acitve_item)
                ?.setOnClickListener({
                    // A link starting with "http" is opened as-is; anything else, including null,
                    // goes through getH5Url. The `!!` throws if mContext is null.
                    SchemeUtils.parseSchemeOrUrl(mContext!!, if (item?.link?.startsWith("http") == true) item.link else ApiRequestBuilder.getH5Url(item?.link ?: ""))
                })
    }

    /**
     * Keeps the list passed to the constructor.
     */
    var data: ArrayList<JinFuHomeBBSModel.PostListsBean>? = data
}
