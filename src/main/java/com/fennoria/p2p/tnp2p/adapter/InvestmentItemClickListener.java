/*
 * Click handler for the details area of an investment row. It holds the adapter, the row holder
 * and the record captured when the row was bound, and passes each click on to the adapter's
 * openDetails.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;

@NBSInstrumented
final class InvestmentItemClickListener implements View.OnClickListener {

  private final InvestmentRecordAdapter adapter;
  private final ItemViewHolder holder;
  private final InvestmentRecordResult result;

  InvestmentItemClickListener(InvestmentRecordAdapter adapter, ItemViewHolder holder, InvestmentRecordResult result) {
    this.adapter = adapter;
    this.holder = holder;
    this.result = result;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    // The two analytics calls before the delegation and the exit call after it wrap the delegation
    // as one traced click.
    NBSEventTraceEngine.onClickEventEnter(v, this);
    VdsAgent.onClick(this, v);
    adapter.openDetails(holder, result, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
