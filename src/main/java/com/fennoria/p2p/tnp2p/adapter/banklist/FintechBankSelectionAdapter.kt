/*
 * Shows each FintechBankSelectionItem as a text button, drawing selected items in one fixed colour
 * and the rest in another. A tap reports the item's value to the callback given at construction.
 * The adapter never changes item.selected itself, so the highlight moves only when the owner
 * updates the flags and the rows rebind.
 */
package com.fennoria.p2p.tnp2p.adapter.banklist

import android.graphics.Color
import android.support.annotation.LayoutRes
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.model.FintechBankSelectionItem

class FintechBankSelectionAdapter(
        @LayoutRes layoutResId: Int,
        mData: ArrayList<FintechBankSelectionItem>,
        var fintechBankSelectionAdapterCallback: FintechBankSelectionAdapterInterface)
    : BaseQuickAdapter<FintechBankSelectionItem, BaseViewHolder>(layoutResId, mData) {

    /**
     * Implemented by the owner to receive the value string of whichever item was tapped.
     */
    interface FintechBankSelectionAdapterInterface {
        fun onItemSelected(value: String)
    }

    var mData: ArrayList<FintechBankSelectionItem> = mData

    override fun convert(helper: BaseViewHolder?, item: FintechBankSelectionItem) {
        val textView = helper?.getView<TextView>(R.id.tv_btn_item)
        val isSelected = item.selected
        val textLabel = item.label
        textView?.text = textLabel
        // The selected flag only chooses the text colour; the label is shown either way.
        if (isSelected) {
            textView?.setTextColor(Color.parseColor("#FD5746"))
        } else {
            textView?.setTextColor(Color.parseColor("#3E3E3E"))
        }
        helper?.itemView?.let {
            it.onClick {
                // value is forced non-null here, so tapping an item whose value is null throws
                // NullPointerException.
                fintechBankSelectionAdapterCallback.onItemSelected(item.value!!)
            }
        }
    }
}
