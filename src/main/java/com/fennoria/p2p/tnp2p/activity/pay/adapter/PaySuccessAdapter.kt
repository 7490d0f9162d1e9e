/*
 * Binds purchase result entries into RecyclerView rows, showing each entry's date, description and
 * title and loading its icon through ImageUtils. onCreateViewHolder inflates the row layout and
 * stores the parent's context, and convert then uses that context for the image load and the title
 * color. So convert depends on a holder having been created first.
 */
package com.fennoria.p2p.tnp2p.activity.pay.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerAdapter
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerViewHolder
import com.fennoria.p2p.tnp2p.model.ProductBuyDoneResultModel
import com.fennoria.p2p.tnp2p.util.images.ImageUtils

/**
 * 支付进度adpter
 *
 */
class PaySuccessAdapter(mDatas: ArrayList<ProductBuyDoneResultModel>,  vararg itemLayoutId: Int) : BaseRecyclerAdapter<ProductBuyDoneResultModel, PaySuccessAdapter.PaySuccessHolder>(mDatas, *itemLayoutId) {
    /**
     * Null until onCreateViewHolder runs; the context!! calls in convert throw if it is still
     * null.
     */
    var context: Context? = null
    override fun convert(holder: PaySuccessHolder, item: ProductBuyDoneResultModel) {
        holder.tvDate.text = item.date
        holder.tvContent.text = item.desc
        holder.tvTitle.text = item.title
        ImageUtils.loadImage(context, item.icoLink, holder.ivStatus)
        // the first entry is highlighted, the rest are grey
        if (holder.position == 0) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context!!, R.color.green_4))
        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context!!, R.color.grey_6))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PaySuccessHolder {
        // viewType is used directly as an index into itemLayoutId, so a view type of 1 needs at
        // least two layout ids passed to the constructor, or the lookup throws.
        val layoutId = itemLayoutId[viewType]
        this.context = parent?.context
        return PaySuccessHolder(LayoutInflater.from(parent?.context).inflate(layoutId, parent, false))
    }

    /**
     * Each lazy property calls getView on first access only, then reuses that view for later
     * binds.
     */
    class PaySuccessHolder(itemView: View?) : BaseRecyclerViewHolder(itemView) {
        val ivStatus by lazy {
            getView<ImageView>(R.id.iv_status)
        }

        val line1 by lazy {
            getView<View>(R.id.view1) }

        val line2 by lazy {
            getView<View>(R.id.view2) }

        val tvDate by lazy {
            getView<TextView>(R.id.tv_date) }

        val tvTitle by lazy {
            getView<TextView>(R.id.tv_title) }

        val tvContent by lazy {
            getView<TextView>(R.id.tv_content) }

    }
}
