/*
 * Shows investment progress steps as rows with a date, a status label and a status image, tinting
 * the text black when a step is finished and grey otherwise. onCreateViewHolder picks each row's
 * layout from itemLayoutId by viewType and stores the parent's context. convert then uses that
 * context for image loading and colours. ViewHolder finds each child view once, on first access.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerAdapter
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerViewHolder
import com.fennoria.p2p.tnp2p.model.InvestmentProgressesModel
import com.fennoria.p2p.tnp2p.util.images.ImageUtils

class ReturnMoneyDetailsAdapter(var context: Context?, mDatas: ArrayList<InvestmentProgressesModel>, vararg itemLayoutId: Int)
    : BaseRecyclerAdapter<InvestmentProgressesModel, ReturnMoneyDetailsAdapter.ViewHolder>(mDatas, *itemLayoutId) {

    override fun convert(holder: ReturnMoneyDetailsAdapter.ViewHolder, item: InvestmentProgressesModel) {
        item.apply {
            holder.tvDate.text = date
            holder.tvTitle.text = status
            // context is cast to ReturnMoneyDetailsActivity, so the adapter must live in that
            // activity or this cast throws.
            ImageUtils.loadImageWithPlaceholder(context as ReturnMoneyDetailsActivity, picUrl, R.mipmap.ic_paysuccess_time, holder.ivStatus)
            // Both branches set both colours, so a recycled row never keeps the previous item's
            // tint.
            when(statusFinished){
                true -> {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context!!,R.color.common_text_black))
                    holder.tvDate.setTextColor(ContextCompat.getColor(context!!,R.color.common_text_black))
                }
                else -> {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context!!,R.color.grey_6))
                    holder.tvDate.setTextColor(ContextCompat.getColor(context!!,R.color.grey_6))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnMoneyDetailsAdapter.ViewHolder {
        // viewType is used directly as an index, so it must lie in 0 until itemLayoutId.size.
        val layoutId = itemLayoutId[viewType]
        // Replacing context here means convert's non-null assertions hold even if the constructor
        // got null, since holders are always created before binding.
        context = parent.context
        // attachToRoot is false because RecyclerView attaches the row itself.
        return  ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId,parent,false))
    }

    /**
     * Each lazy property looks its view up once, then reuses it when the row is rebound.
     */
    class ViewHolder(itemView : View?) : BaseRecyclerViewHolder(itemView) {
        val tvTitle by lazy {
            getView<TextView>(R.id.tvTitle)
        }
        val tvDate by lazy {
            getView<TextView>(R.id.tvDate)
        }

        val ivStatus by lazy {
            getView<ImageView>(R.id.ivStatus)
        }

        val line1 by lazy {
            getView<View>(R.id.view1)
        }

        val line2 by lazy {
            getView<View>(R.id.view2)
        }
    }
}
