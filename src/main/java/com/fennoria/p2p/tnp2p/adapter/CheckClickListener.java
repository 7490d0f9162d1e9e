/*
 * Forwards a tap on a row's check box to ShengXiBaoTransferAdapter.onItemChecked, using the row
 * position captured when the listener was built. NBSEventTraceEngine enter and exit calls and the
 * VdsAgent hook wrap the forwarded call.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CheckClickListener implements View.OnClickListener {
    private final ShengXiBaoTransferAdapter adapter;
    private final int position;

    CheckClickListener(ShengXiBaoTransferAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Enter opens the trace and exit closes it, so the forwarded call must stay between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        this.adapter.onItemChecked(position, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
