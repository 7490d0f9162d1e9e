/*
 * Binds one page of grid entries into fixed-width cells, replacing each cell's content with a
 * title TextView. The sign state set through setSignedOnToday changes only the sign-in entry's
 * label.
 */
package com.fennoria.p2p.tnp2p.adapter.findfragment

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.model.find.model.GridItem

/**
 * One page of the operation grid: each entry a cell of the given width with its title; the sign-in entry (type
 * "1") reads "已签到" once the user signed today.
 */
class FindTopIconConfigGridViewAdapter(private var signedOnToday: Boolean?, layoutResId: Int, data: List<GridItem>?,
                                       private val itemWidth: Float) :
        BaseQuickAdapter<GridItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Exposes the base adapter's own list, so changes made through it alter what the adapter
     * shows.
     */
    val data: MutableList<GridItem> get() = mData

    /**
     * Does not redraw; the adapter must be refreshed for the label to change.
     */
    fun setSignedOnToday(signedOnToday: Boolean?) {
        this.signedOnToday = signedOnToday
    }

    override fun convert(helper: BaseViewHolder?, item: GridItem?) {
        val cell = helper?.itemView as? ViewGroup ?: return
        cell.layoutParams?.width = itemWidth.toInt()
        cell.removeAllViews()
        val title = android.widget.TextView(cell.context)
        // A null signedOnToday counts as not signed, so the entry keeps its own title.
        title.text = if (item?.type == "1" && signedOnToday == true) "已签到" else item?.title
        cell.addView(title)
    }
}
