/*
 * Forwards a tap on an enterprise item to ProductListAdapter.onEnterprisePayClick. It passes the
 * holder, enterprise model and text view captured at construction, along with the clicked view.
 * The adapter call is bracketed by NBSEventTraceEngine enter and exit calls, with VdsAgent
 * notified first, so both trackers see the click before the adapter handles it.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;

@NBSInstrumented
final class EnterpriseClickListener implements View.OnClickListener {
	private final ProductListAdapter adapter;
	private final ItemViewHolder viewHolder;
	private final EnterpriseModel enterprise;
	private final TextView textView;

	EnterpriseClickListener(ProductListAdapter adapter, ItemViewHolder viewHolder, EnterpriseModel enterprise, TextView textView) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
		this.enterprise = enterprise;
		this.textView = textView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		adapter.onEnterprisePayClick(viewHolder, enterprise, textView, v);
		NBSEventTraceEngine.onClickEventExit();
	}
}
