/*
 * Base class for vlayout sub-adapters that hold items in a nullable mutable list and always hand
 * back the LayoutHelper given at construction. Subclasses create their own holders; they must call
 * super.onBindViewHolder so that tapping a row reports its holder and position to
 * onItemClickListener.
 */
package com.fennoria.p2p.tnp2p.adapter.base.recyclerview

import android.support.v7.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.fennoria.p2p.tnp2p.onClick

abstract class BaseVirtualLayoutAdapter<T, VH : RecyclerView.ViewHolder>
(
    var mDatas: MutableList<T>?,
    var layoutHelper: LayoutHelper
) : DelegateAdapter.Adapter<VH>(){

    /**
     * item点击监听器
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return mDatas?.size ?: 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The listener is read when the tap happens, so one set after binding still gets clicks;
        // the position is the one captured at bind time.
        holder.itemView.onClick {
            onItemClickListener?.onItemClick(holder, position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder, position: Int)
    }

}
