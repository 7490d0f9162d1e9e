/*
 * Binds forum tag strings into fixed-width button cells, rebuilding each cell's content on every
 * bind.
 */
package com.fennoria.p2p.tnp2p.adapter.findfragment

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The forum block's tag buttons, each the given width.
 */
class FindDizcuzzButtonAdapter(layoutResId: Int, data: List<String>?, private val buttonWidth: Float) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // Rows whose root is not a ViewGroup are left unbound.
        val cell = helper?.itemView as? ViewGroup ?: return
        // The float width is truncated, so 120.7 becomes 120 px.
        cell.layoutParams?.width = buttonWidth.toInt()
        // Clearing first keeps recycled cells from piling up labels.
        cell.removeAllViews()
        val label = TextView(cell.context)
        label.text = item
        cell.addView(label)
    }
}
