/*
 * Lists invited friends in a RecyclerView. Each row is inflated from the layoutId the caller
 * passes in, and its three text fields are filled from one FriendsModel. The list can be swapped
 * later through setData.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.FriendsModel

/**
 * 邀请记录 (InviteRecordActivity): one row an invited friend, with the register and investment dates.
 */
class InviteRecordListAdapter(private val context: Context,
                              private var list: List<FriendsModel>,
                              private val layoutId: Int) : RecyclerView.Adapter<InviteRecordListAdapter.Holder>() {

    /**
     * Only the list reference is replaced and nothing is notified. The caller must call
     * notifyDataSetChanged afterwards, or the view keeps drawing old rows while getItemCount
     * already reports the new size.
     */
    fun setData(data: List<FriendsModel>) {
        list = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Views are looked up by id on every bind instead of being cached in Holder, so the row
        // layout must contain all three TextView ids.
        val model = list[position]
        (holder.itemView.findViewById(R.id.tv_item_invitefriends_name) as TextView).text = model.name
        (holder.itemView.findViewById(R.id.tv_item_invitefriends_register) as TextView).text = model.registerAt
        (holder.itemView.findViewById(R.id.tv_item_invitefriends_invest) as TextView).text = model.investmentAt
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
