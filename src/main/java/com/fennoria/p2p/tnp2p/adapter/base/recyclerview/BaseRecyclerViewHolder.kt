/*
 * Wraps findView in a typed getView, so Kotlin adapters choose the expected view type at the call
 * site.
 */
package com.fennoria.p2p.tnp2p.adapter.base.recyclerview

import android.view.View

/**
 * Holder of the Kotlin adapters: the view cache and data binding of [RecyclerViewHolder], with views
 * looked up through getView.
 */
open class BaseRecyclerViewHolder(itemView: View?) : RecyclerViewHolder(itemView) {

    fun <T : View> getView(viewId: Int): T = findView<T>(viewId)
}
