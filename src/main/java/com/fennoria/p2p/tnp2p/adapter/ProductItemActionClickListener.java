/*
 * Forwards clicks to ProductListAdapter.onPayTrack with the holder, product and text view fixed at
 * construction, plus the tapped view. The fields are final, so a listener stays tied to the item
 * it was built for; acting on a different product needs a new listener. NBSEventTraceEngine enter
 * and exit calls wrap the forwarding, with VdsAgent notified first.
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
final class ProductItemActionClickListener implements View.OnClickListener {
	private final ProductListAdapter adapter;
	private final ItemViewHolder viewHolder;
	private final ProductModel product;
	private final TextView textView;

	ProductItemActionClickListener(ProductListAdapter adapter, ItemViewHolder viewHolder, ProductModel product, TextView textView) {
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
		adapter.onPayTrack(viewHolder, product, textView, v);
		NBSEventTraceEngine.onClickEventExit();
	}

}
