/*
 * Installed by TransferDetailsAdapter.getView on each transferable row's buy button. A click calls
 * the adapter's onBuyClick with the transfer and holder from that bind and the button itself,
 * whose tag holds the row position. NBSEventTraceEngine enter and exit calls surround it, with
 * VdsAgent notified first.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsModel;

@NBSInstrumented
final class TransferBuyClickListener implements View.OnClickListener {

	private final TransferDetailsAdapter adapter;
	private final TransferDetailsModel transfer;
	private final TransferDetailsAdapter.ViewHolder viewHolder;

	TransferBuyClickListener(TransferDetailsAdapter adapter, TransferDetailsModel transfer, TransferDetailsAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.transfer = transfer;
		this.viewHolder = viewHolder;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		adapter.onBuyClick(transfer, viewHolder, v);
		NBSEventTraceEngine.onClickEventExit();
	}
}
