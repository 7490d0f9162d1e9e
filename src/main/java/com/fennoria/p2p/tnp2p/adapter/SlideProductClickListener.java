/*
 * Forwards a click to ProductListAdapter.onClockClick. It passes the base product, text view, item
 * holder and SlideLayout captured at construction, plus the clicked view. All five references are
 * final, so each listener serves the single row it was built for. The call runs between
 * NBSEventTraceEngine's enter and exit hooks, after VdsAgent.onClick.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.view.itemviews.SlideLayout;

@NBSInstrumented
final class SlideProductClickListener implements View.OnClickListener {
	private final ProductListAdapter adapter;
	private final BaseProductModel baseProduct;
	private final TextView textView;
	private final ItemViewHolder viewHolder;
	private final SlideLayout slideLayout;

	SlideProductClickListener(ProductListAdapter adapter, BaseProductModel baseProduct, TextView textView, ItemViewHolder viewHolder, SlideLayout slideLayout) {
		this.adapter = adapter;
		this.baseProduct = baseProduct;
		this.textView = textView;
		this.viewHolder = viewHolder;
		this.slideLayout = slideLayout;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		adapter.onClockClick(baseProduct, textView, viewHolder, slideLayout, v);
		NBSEventTraceEngine.onClickEventExit();
	}

}
