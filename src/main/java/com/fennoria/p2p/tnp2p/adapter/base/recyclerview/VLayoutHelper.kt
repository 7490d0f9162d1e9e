/*
 * Sets a VirtualLayoutManager on the RecyclerView (by default one built from the view's context).
 * It then wraps the given adapter in a DelegateAdapter that shares that manager and installs it as
 * the adapter.
 */
package com.fennoria.p2p.tnp2p.adapter.base.recyclerview

import android.support.v7.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager

class VLayoutHelper(
    val recyclerView: RecyclerView,
    adapter: DelegateAdapter.Adapter<*>,
    val layoutManager: VirtualLayoutManager = VirtualLayoutManager(recyclerView.context)
) {
    /**
     * Kept public so more sub-adapters can be added later.
     */
    val delegateAdapter = DelegateAdapter(layoutManager);

    init {
        recyclerView.layoutManager = layoutManager;
        delegateAdapter.addAdapter(adapter);
        recyclerView.adapter = delegateAdapter;
    }
}
