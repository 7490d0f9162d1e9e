/*
 * Shows a product's transfer records as rows with status, amounts, rates and date, and lets a row
 * whose status contains PROCESSING be cancelled. The adapter does not cancel anything itself. Its
 * cancel button hands the row's transfer id to the CancelTransferInterface given at construction.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.bank

import android.support.annotation.LayoutRes
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.deposit.FintechTransferItem
import com.fennoria.p2p.tnp2p.onClick

class BankProductDetailTransferAdapter
(@LayoutRes layoutResId: Int, data: ArrayList<FintechTransferItem>?, cancelTransferCallback: CancelTransferInterface?) : BaseQuickAdapter<FintechTransferItem, BaseViewHolder>(layoutResId, data) {

    var data: ArrayList<FintechTransferItem>? = data

    // May be null, and then tapping cancel does nothing.
    var cancelTransferCallback: CancelTransferInterface? = cancelTransferCallback

    interface CancelTransferInterface {
        fun cancelTransfer(id: Long)
    }

    override fun convert(holder: BaseViewHolder?, item: FintechTransferItem?) {
        holder?.setText(R.id.tv_status, item?.statusDesc)


        // A null item throws here. The cancel button is hidden when status lacks
        // "PROCESSING" and shown otherwise, since rows are recycled.
        if (!item!!.status.contains("PROCESSING")) {
            holder?.getView<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        } else {
            holder?.getView<TextView>(R.id.tv_cancel)?.visibility = View.VISIBLE
        }

        // The listener is set on every bind, even when the button is hidden, so a recycled row
        // always cancels the item it currently shows.
        holder?.getView<TextView>(R.id.tv_cancel)?.let { it.onClick {

            cancelTransferCallback?.let {
                // transferId must be non-null by the time the button is tapped, or this throws.
                it.cancelTransfer(item.transferId!!)
            }

        } }

        holder?.setText(R.id.tv_amount, item.transferAmount)
        holder?.setText(R.id.tv_transfer_amount_start, item.transferAmountDesc)
        holder?.setText(R.id.tv_interest_rate, item.transferRate)
        holder?.setText(R.id.tv_interest_rate_start, item.transferRateDesc)
        holder?.setText(R.id.tv_start_time, item.transferDate)
    }

}
