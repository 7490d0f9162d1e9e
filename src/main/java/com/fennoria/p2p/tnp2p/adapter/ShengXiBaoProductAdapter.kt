/*
 * Shows ShengXiBao products in a RecyclerView. The base adapter holds the data and calls convert
 * per row, and onCreateViewHolder picks the row layout by view type. Rates arrive as fractions and
 * are multiplied by 100 before formatting.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerAdapter
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerViewHolder
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import com.fennoria.p2p.tnp2p.util.AppFormatUtils

/**
 * The products shown under the ShengXiBao summary: name, rate range (fractions shown as percentages) and description.
 */
class ShengXiBaoProductAdapter(val context: Context, mDatas: List<ProductNewModel>?, vararg itemLayoutId: Int)
    : BaseRecyclerAdapter<ProductNewModel, BaseRecyclerViewHolder>(mDatas, *itemLayoutId) {

    override fun convert(holder: BaseRecyclerViewHolder, item: ProductNewModel) {
        holder.getView<TextView>(R.id.item_product_name).text = item.name
        // The lower rate is always shown: minRate 0.05 gives formatNumber(5.0) followed by %.
        val min = AppFormatUtils.formatNumber(item.minRate * 100) + "%"
        // A range is written only when maxRate is strictly greater. For example, 0.05 and 0.08
        // give the two percentages joined by ~, while an equal or lower maxRate shows the minimum
        // alone.
        holder.getView<TextView>(R.id.item_product_rate).text =
                if (item.maxRate > item.minRate) min + "~" + AppFormatUtils.formatNumber(item.maxRate * 100) + "%" else min
        holder.getView<TextView>(R.id.item_product_desc).text = item.topDesc
    }

    /**
     * viewType indexes the layout ids given to the constructor, so every view type reported must
     * be below their count. With a single id, only type 0 works.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder =
            BaseRecyclerViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutId[viewType], parent, false))
}
