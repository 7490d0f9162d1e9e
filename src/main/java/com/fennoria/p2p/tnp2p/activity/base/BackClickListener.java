/*
 * Handles clicks on the back arrow in BaseSecondActivity's title bar. It surrounds the activity's
 * onBackClicked call with the click-tracing hooks.
 */
package com.fennoria.p2p.tnp2p.activity.base;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class BackClickListener implements android.view.View.OnClickListener {
    private final BaseSecondActivity activity;

    BackClickListener(BaseSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(android.view.View v) {
        // The enter and exit hooks surround the delegated call, so the traced click covers
        // finishing the activity.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        activity.onBackClicked(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
