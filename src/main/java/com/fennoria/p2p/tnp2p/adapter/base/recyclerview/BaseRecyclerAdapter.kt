/*
 * Generic RecyclerView adapter base. Subclasses implement convert to fill a holder from one item,
 * and onBindViewHolder calls it and then sets a row click that passes the holder and position to
 * onItemClickListener.
 */
package com.fennoria.p2p.tnp2p.adapter.base.recyclerview

import android.support.v7.widget.RecyclerView
import com.fennoria.p2p.tnp2p.onClick

abstract class BaseRecyclerAdapter<T, VH : BaseRecyclerViewHolder>(open var mDatas: List<T>?, vararg itemLayoutId: Int) : RecyclerView
.Adapter<VH>() {
    var onItemClickListener: BaseVirtualLayoutAdapter.OnItemClickListener? = null

    val itemLayoutId: IntArray = itemLayoutId

    abstract fun convert(holder: VH, item: T)

    override fun onBindViewHolder(holder: VH, position: Int) {
        mDatas?.let {
            convert(holder, it.get(position))
            holder.itemView.onClick {
                onItemClickListener?.onItemClick(holder, position)
            }

        }

    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return if (mDatas != null) mDatas!!.size else 0
    }
}
