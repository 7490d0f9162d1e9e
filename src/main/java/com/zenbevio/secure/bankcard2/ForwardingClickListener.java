/*
 * Wraps another click listener so the click passes through this class's tracing hooks before being
 * handed on; DialogFactory wraps each of its button listeners this way.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ForwardingClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    ForwardingClickListener(final View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The wrapped listener is called without a null check, so it must be non-null.
        listener.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
