/*
 * Sends a click to ProductListAdapter.onShareClick with the product and text view fixed at
 * construction and the clicked view, without any view holder. NBSEventTraceEngine enter and exit
 * hooks surround the call, and VdsAgent.onClick comes first.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.model.ProductModel;

@NBSInstrumented
final class ProductTextClickListener implements View.OnClickListener {
	private final ProductListAdapter adapter;
	private final ProductModel product;
	private final TextView textView;

	ProductTextClickListener(ProductListAdapter adapter, ProductModel product, TextView textView) {
		this.adapter = adapter;
		this.product = product;
		this.textView = textView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		adapter.onShareClick(product, textView, v);
		NBSEventTraceEngine.onClickEventExit();
	}

}
