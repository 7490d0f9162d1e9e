/*
 * Binds one trust product row per model: it fills text views from the model's fields, shrinks the
 * rate's unit character, shows or hides the tag group and sold-out badge, and opens the product
 * detail screen on tap. BaseQuickAdapter calls convert for each bound row, so every visibility is
 * set in both branches and nothing is left over from a recycled row.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.trust

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustProductDetailActivity
import com.fennoria.p2p.tnp2p.model.TrustListModel
import com.fennoria.p2p.tnp2p.view.TagGroup

/**
 * The base adapter takes its items from trustList; context is used only to start the detail
 * screen.
 */
class TrustAdapter(layoutResId: Int, var context: Context, var trustList: ArrayList<TrustListModel>) : BaseQuickAdapter<TrustListModel, BaseViewHolder>(layoutResId,
        trustList
) {

    override fun convert(helper: BaseViewHolder?, item: TrustListModel?) {
        helper?.setText(R.id.tv_trust_name, item?.name)
        helper?.setText(R.id.tv_trust_rate_desc, item?.rateDesc)
        helper?.setText(R.id.tv_trust_start_amount, item?.minInvestAmountDesc)
        helper?.setText(R.id.tv_trust_term, item?.termDesc)
        helper?.setText(R.id.tv_trust_min_subs_amount, "${item?.minInvestAmountInfo}${item?.minInvestAmountUnit}")
        helper?.setText(R.id.tv_trust_limit, "${item?.term}${item?.termUnit}")
        // Example: rate 6.5 with rateUnit "%" gives "6.5%", and only the last character, "%", is
        // drawn at 0.8 size. Null parts are interpolated as "null", so the string is never empty.
        val span = SpannableString("${item?.rate}${item?.rateUnit}")
        span.setSpan(RelativeSizeSpan(0.8f), span.length - 1, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper?.setText(R.id.tv_trust_rate, span)
        // A null tag list counts as size 0 and hides the group.
        if ((item?.tagList?.size ?: 0) > 0) {
            helper?.getView<TagGroup>(R.id.tag)?.let { tagGroup ->
                tagGroup.setTags(item?.tagList)
            }
            helper?.getView<TagGroup>(R.id.tag)?.visibility = View.VISIBLE
        } else {
            helper?.getView<TagGroup>(R.id.tag)?.visibility = View.GONE
        }
        // String?.equals returns false for a null status, so anything but exactly "AVAILABLE",
        // null included, shows the sold-out image.
        if (item?.status.equals("AVAILABLE")) {
            helper?.getView<ImageView>(R.id.iv_sold_out)?.visibility = View.GONE
        } else {
            helper?.getView<ImageView>(R.id.iv_sold_out)?.visibility = View.VISIBLE
        }

        helper?.itemView?.let { itemView ->
            itemView.onClick {
                TrustProductDetailActivity.start(
                        context,
                        item!!.productId
                )
            }
        }

    }
}
