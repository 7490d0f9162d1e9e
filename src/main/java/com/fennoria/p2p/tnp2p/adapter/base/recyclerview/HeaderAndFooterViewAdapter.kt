/*
 * Shows one fixed View as the single row of a linear layout, as a header or footer. Its view type
 * starts as a random number from 0 to 9999. refreshView raises that type and notifies, so the row
 * is bound again and onInitView runs again.
 */
package com.fennoria.p2p.tnp2p.adapter.base.recyclerview

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.fenlalia.libaray.util.Logger
import java.util.Random

class HeaderAndFooterViewAdapter(
    var view: View,
    var onInitView: (() -> Unit)? = null
)
    : DelegateAdapter.Adapter<HeaderAndFooterViewAdapter.HeaderAndFooterViewHolder>() {

    private var type = Random().nextInt(10000)

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): HeaderAndFooterViewHolder {
        Logger.log("HeaderAndFooterViewAdapter", "onCreateViewHolder ${hashCode()}");
        // Every holder wraps the same view instance passed to the constructor.
        return HeaderAndFooterViewHolder(view);
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper();
    }

    override fun getItemCount(): Int {
        return 1;
    }

    class HeaderAndFooterViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView);

    override fun onBindViewHolder(holder: HeaderAndFooterViewHolder?, position: Int) {
        Logger.log("HeaderAndFooterViewAdapter", "onBindViewHolder ${hashCode()}");
        // Runs on every bind, not only the first one.
        if(onInitView != null){
            onInitView?.invoke();
        }
    }

    override fun getItemViewType(position: Int): Int {
        return type;
    }

    fun refreshView() {
        // For example, type 42 becomes 43, so the row reports a view type it has not used before.
        type += 1;
        notifyDataSetChanged();
    }
}
