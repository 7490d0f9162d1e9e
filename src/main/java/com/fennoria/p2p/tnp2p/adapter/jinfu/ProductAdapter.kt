/*
 * Renders a sectioned product list in which header rows carry a title and an optional "more" link,
 * and item rows show one ProductNewModel. How an item row is drawn depends on its type. "TRUST"
 * shows an approximate rate and a period. Types containing "INSURANCE" show a starting amount.
 * Every other type shows a rate range. Clicks go out through two listener fields, onItemClick for
 * a header's "more" link and onTitleItemClick for a whole item row, and both must be set by the
 * caller before they fire.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.JinFuHomeProductSection
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import java.util.ArrayList

class ProductAdapter(headResId: Int, layoutResId: Int, context: Context, data: ArrayList<JinFuHomeProductSection>, vararg itemLayoutId: Int) : BaseSectionQuickAdapter<JinFuHomeProductSection, BaseViewHolder>(layoutResId, headResId, data) {
    override fun convertHead(holder: BaseViewHolder?, section: JinFuHomeProductSection?) {
        holder?.setText(R.id.tv_item_product_title, section?.header)

        holder?.getView<View>(R.id.iv_item_product)?.visibility = View.VISIBLE

        // The tip is hidden explicitly when showMore is false, so that a recycled holder does not
        // keep a link from an earlier section.
        if (section != null && section.showMore) {
            holder?.getView<TextView>(R.id.tv_item_product_tip)?.visibility = View.VISIBLE

            holder?.getView<TextView>(R.id.tv_item_product_tip)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClick?.onItemClick(section)
                }
            })
        } else {
            holder?.getView<TextView>(R.id.tv_item_product_tip)?.visibility = View.GONE
        }

    }

    /**
     * The rate strings are percentages. If formatNumber gives "5" and "8" for rates 0.05 and 0.08,
     * rate becomes "5~8%". Missing rates count as 0.0.
     */
    override fun convert(holder: BaseViewHolder?, section: JinFuHomeProductSection?) {
        val minRate: String = AppFormatUtils.formatNumber((section?.t?.minRate ?: 0.0) * 100)
        val maxRate: String = AppFormatUtils.formatNumber((section?.t?.maxRate ?: 0.0) * 100)
        var rate =minRate+"~"+maxRate+"%"
        holder?.setText(R.id.tv_jinfu_name, section?.t?.name)
        holder?.setText(R.id.tv_jinfu_rate_name, section?.t?.rateDesc)
        holder?.setText(R.id.tv_jinfu_rate_desc, section?.t?.desc)
        // In this branch the name and description set above are overwritten with period text, so
        // these setText calls must stay after the common ones.
        if (section?.t?.type == "TRUST") {


            if ((section?.t?.maxRate ?: 0.0) > 0) {
                // With the text "约5~8%", span 0..1 shrinks "约", span minRate.length+1 to
                // minRate.length+2 (index 2) shrinks "~", and the last span shrinks "%".
                val rate = "约" + rate
                val ss = SpannableString(rate)
                //设置第一个字体大小
                ss.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                //设置第二个字体大小
                ss.setSpan(RelativeSizeSpan(0.6f), minRate.length + 1, minRate.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//END是不包括的
                //第三个字体大小
                val ss3 = SpannableString(ss)
                ss3.setSpan(RelativeSizeSpan(0.6f), ss3.length - 1, ss3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//END是不包括的
                holder?.getView<TextView>(R.id.tv_jinfu_rate)?.setTextSize(22f)
                holder?.setText(R.id.tv_jinfu_rate, ss3)
            } else {
                // When maxRate is not positive, only the minimum rate is shown, for example "约5%",
                // with the first and last characters shrunk.
                val rate2=minRate+"%"
                val rate = "约" + rate2
                val ss = SpannableString(rate)
                //设置第一个字体大小
                ss.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                //设置第三个字体大小
                ss.setSpan(RelativeSizeSpan(0.6f), ss.length - 1, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//END是不包括的
                holder?.getView<TextView>(R.id.tv_jinfu_rate)?.setTextSize(26f)
                holder?.setText(R.id.tv_jinfu_rate, ss)
            }
            //周期

            if (section?.t?.maxPeriod == 0) {
                holder?.setText(R.id.tv_jinfu_name, "${section?.t?.minPeriod ?: 0}${section?.t?.periodUnit ?: ""}")
            } else {
                holder?.setText(R.id.tv_jinfu_name, "${section?.t?.maxPeriod ?: 0}~${section?.t?.minPeriod ?: 0}${section?.t?.periodUnit ?: ""}")

            }
            holder?.setText(R.id.tv_jinfu_rate_desc, section?.t?.periodDesc)

        } else if (section?.t?.type?.contains("INSURANCE") == true) {
            // The span starts just after the digits of minAmount, so only the suffix is shrunk.
            // For minAmount 1000 with suffix "元起", "元起" is drawn at 0.6 size.
            val startAmount = "${section?.t?.minAmount}${section?.t?.minAmountSuffix ?: ""}"
            var ss = SpannableString(startAmount)
            ss.setSpan(RelativeSizeSpan(0.6f), section?.t?.minAmount.toString().length, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//END是不包括的
            holder?.setText(R.id.tv_jinfu_rate, ss)
        } else {
            //产品利率
            if ((section?.t?.maxRate ?: 0.0) > 0) {
                // Without the "约" prefix, the "~" sits at index minRate.length. In "5~8%" that is
                // index 1, and the "%" is shrunk as well.
                val ss = SpannableString(rate)
                //设置第二个字体大小
                ss.setSpan(RelativeSizeSpan(0.6f), minRate.length, minRate.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//END是不包括的
                //第三个字体大小
                val ss3 = SpannableString(ss)
                ss3.setSpan(RelativeSizeSpan(0.6f), ss3.length - 1, ss3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//END是不包括的
                holder?.getView<TextView>(R.id.tv_jinfu_rate)?.setTextSize(24f)
                holder?.setText(R.id.tv_jinfu_rate, ss3)
            } else {
                val rate2=minRate+"%"
                val ss = SpannableString(rate2)
                //设置第三个字体大小
                ss.setSpan(RelativeSizeSpan(0.6f), ss.length - 1, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//END是不包括的
                holder?.getView<TextView>(R.id.tv_jinfu_rate)?.setTextSize(26f)
                holder?.setText(R.id.tv_jinfu_rate, ss)
            }
        }
        // The whole row reports its model, and a new empty ProductNewModel is passed when the
        // section has none, so the listener never gets null.
        holder?.itemView?.let {
            it.onClick {
                onTitleItemClick?.onTitleItemClick(section?.t ?: ProductNewModel())
            }
        }

    }

    var context: Context = context
    var data: ArrayList<JinFuHomeProductSection> = data

    /**
     * These listeners are null until the caller assigns them, and the safe calls make clicks do
     * nothing while they are unset.
     */
    var onItemClick: ProductAdapter.OnItemClick? = null
    var onTitleItemClick: ProductAdapter.OnTitleItemClick? = null

    interface OnTitleItemClick {
        fun onTitleItemClick(model: ProductNewModel)
    }

    interface OnItemClick {
        fun onItemClick(section: JinFuHomeProductSection)
    }

}
