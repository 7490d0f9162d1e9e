/*
 * Shows fund products grouped under section headers. Header rows show a title, and item rows show
 * a product's name, descriptions, first tag and minimum rate as a percentage. Clicks go out
 * through two nullable listener fields set by the owner: headers call onItemClick, and items call
 * onTitleItemClick.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.fund

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.FundProductModel
import com.fennoria.p2p.tnp2p.model.FundProductSection
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.view.TagGroup

class FundAdapter(layoutResId: Int, headResId: Int, var data: ArrayList<FundProductSection>) : BaseSectionQuickAdapter<FundProductSection, BaseViewHolder>(layoutResId, headResId, data) {

    override fun convertHead(holder: BaseViewHolder?, item: FundProductSection?) {
        holder?.setText(R.id.tv_fund_title, item?.header)
        holder?.itemView?.setOnClickListener({
            onItemClick?.onClick3()
        })
    }

    override fun convert(holder: BaseViewHolder?, section: FundProductSection?) {
        holder?.setText(R.id.tv_fund_name, section?.t?.name)
        holder?.setText(R.id.tv_fund_rate_desc, section?.t?.rateDesc)
        // getOrNull returns null for an empty tag list, so the text stays blank instead of an
        // index error being thrown.
        holder?.setText(R.id.tv_fund_content, section?.t?.tags?.getOrNull(0))
        holder?.setText(R.id.tv_fund_content_desc, section?.t?.desc)
        holder?.getView<TagGroup>(R.id.tv_fund_tag)?.tag = section?.t?.deductDesc
        var num: String
        // XJQB products show the rate with four decimals, all others with two
        if (section?.t?.productType.equals("XJQB")) {
            // A null productType makes the nullable equals return false, so it takes the
            // two-decimal branch. minRate!! throws if the section, its product or the rate is
            // null, and a rate of 0.035 becomes 3.5 before formatting.
            num = AppFormatUtils.formatNumber(section?.t?.minRate!! * 100, "#,###,##0.0000") + "%"
        } else {
            num = AppFormatUtils.formatNumber(section?.t?.minRate!! * 100, "#,###,##0.00") + "%"
        }
        var ss = SpannableString(num)
        // Only the last character, the appended "%", is shrunk to 80% of the text size.
        ss.setSpan(RelativeSizeSpan(0.8f), ss.length - 1, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder?.setText(R.id.tv_fund_rate, ss)


        holder?.itemView?.setOnClickListener({
            if (onTitleItemClick != null) {
                // A section with no product passes a new empty FundProductModel instead of null.
                onTitleItemClick?.onClick2(section?.t ?: FundProductModel())
            }
        })
    }


    var onTitleItemClick: OnTitleItemClick? = null

    interface OnTitleItemClick {
        fun onClick2(product: FundProductModel)
    }

    var onItemClick: OnItemClick? = null

    interface OnItemClick {
        fun onClick3()
    }
}
