/*
 * Captures one ProductModel and, on click, passes it with the clicked view to the static
 * ProductListAdapter.openReserve, so no adapter instance is held. The call sits between
 * NBSEventTraceEngine's enter and exit hooks, after VdsAgent is told of the click.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.model.ProductModel;

@NBSInstrumented
final class ProductClickListener implements View.OnClickListener {
	private final ProductModel product;

	ProductClickListener(ProductModel product) {
		this.product = product;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		ProductListAdapter.openReserve(product, v);
		NBSEventTraceEngine.onClickEventExit();
	}
}
