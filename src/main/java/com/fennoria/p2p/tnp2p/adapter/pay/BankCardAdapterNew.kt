/*
 * Shows the banks that recharge supports as one section of a vlayout DelegateAdapter list. The
 * caller hands in the bank list and the LayoutHelper that positions the section, and each row
 * binds one BankModel's name and single limit.
 */
package com.fennoria.p2p.tnp2p.adapter.pay

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.BankModel

/**
 * The banks that recharge supports, one row each: name and single limit.
 */
class BankCardAdapterNew(private val banks: List<BankModel>, private val layoutHelper: LayoutHelper) :
        DelegateAdapter.Adapter<BankCardAdapterNew.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_item_choosebank_title)
        val content: TextView = view.findViewById(R.id.tv_item_choosebank_content)
    }

    /**
     * Returns the caller's helper as it is, so the section's layout is decided where the adapter
     * is created.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_choosebank, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = banks[position].bankName
        // A bank without a single limit gets empty text, so a recycled row never keeps the limit
        // of the bank it showed before.
        holder.content.text = banks[position].singleLimit ?: ""
    }

    override fun getItemCount(): Int = banks.size
}
