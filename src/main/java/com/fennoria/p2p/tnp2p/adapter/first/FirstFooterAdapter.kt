/*
 * Shows one caller-supplied view as the only item in a vlayout DelegateAdapter section with a
 * linear layout. The view is never inflated here: the holder wraps the view passed in. Each bind
 * calls the optional onInitView callback so the caller can fill in that view.
 */
package com.fennoria.p2p.tnp2p.adapter.first

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerViewHolder
import com.fenlalia.libaray.util.Logger

class FirstFooterAdapter(var view: View, var onInitView: (() -> Unit)? = null) : DelegateAdapter.Adapter<FirstFooterAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Each call wraps the same view instance instead of inflating a new one.
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView)

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        Logger.log("HeaderAndFooterViewAdapter", "onBindViewHolder " + hashCode())
        // This runs on every bind, including rebinds after data-change notifications, not only the
        // first time.
        onInitView?.invoke()
    }

    override fun getItemCount(): Int {
        return 1
    }

}
