/*
 * Small extensions for models, views and vlayout lists: a null-safe model status check, a release
 * check, lambda click listeners, and helpers that attach a VirtualLayoutManager with a
 * DelegateAdapter and add header or footer sub-adapters. Call addDelegateAdapter first, since
 * headers and footers are added to the adapter it returns.
 */
package com.fennoria.p2p.tnp2p

import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.HeaderAndFooterViewAdapter
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.util.AppConstants

/**
 * 控件事件共同Helper
 */

fun BaseJsonModel?.isRight() = this != null && this.isOk()

/**
 * Release means an AppConstants status of 0, and any other value counts as non-release.
 */
fun Any.isRelease() = AppConstants.getStatus() == 0

fun View.onClick(action: View.() -> Unit) {
    setOnClickListener {
        action()
    }
}

/**
 * addHeaderView.
 * @param view headerView
 * @param onInitView 初始化此headerViewItem的方法.
 */
fun DelegateAdapter.addHeaderView(view: View, onInitView: (() -> Unit)? = null) {
    HeaderAndFooterViewAdapter(view, onInitView).apply {
        // Index 0 places the header before every sub-adapter already added, while footers are
        // appended at the end.
        addAdapter(0, this)
        refreshView()
    }
}

fun DelegateAdapter.addFooterView(view: View, onInitView: (() -> Unit)? = null) {
    HeaderAndFooterViewAdapter(view, onInitView).apply {
        addAdapter(this)
        refreshView()
    }
}

fun Any?.createHeaderOrFooterViewAdapter(view: View, onInitView: (() -> Unit)? = null) = HeaderAndFooterViewAdapter(view, onInitView)

fun RecyclerView.addDelegateAdapter(): DelegateAdapter {
    val layoutManager = VirtualLayoutManager(context)
    val adapter = DelegateAdapter(layoutManager)
    setLayoutManager(layoutManager)
    setAdapter(adapter)
    return adapter
}

fun <T> RecyclerView.getAdapterAndAutoCastType(): T? = getAdapter() as? T
