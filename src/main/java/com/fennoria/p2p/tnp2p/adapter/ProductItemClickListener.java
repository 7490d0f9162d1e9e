/*
 * Routes a click to ProductListAdapter.onPayClick. It hands over the item holder, product and text
 * view captured when the listener was created, plus the view that was clicked. The adapter call is
 * wrapped by NBSEventTraceEngine.onClickEventEnter and onClickEventExit, and VdsAgent.onClick runs
 * before it.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.ProductModel;

@NBSInstrumented
final class ProductItemClickListener implements View.OnClickListener {
	private final ProductListAdapter adapter;
	private final ItemViewHolder viewHolder;
	private final ProductModel product;
	private final TextView textView;

	ProductItemClickListener(ProductListAdapter adapter, ItemViewHolder viewHolder, ProductModel product, TextView textView) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
		this.product = product;
		this.textView = textView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		adapter.onPayClick(viewHolder, product, textView, v);
		NBSEventTraceEngine.onClickEventExit();
	}

}
