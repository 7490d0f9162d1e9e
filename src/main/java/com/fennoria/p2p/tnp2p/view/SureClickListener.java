/*
 * Forwards clicks on a BalanceSwitchDialog's sure button to its Builder, which runs sureCallback
 * with the dialog; VdsAgent is notified first, and the handling sits between NBSEventTraceEngine
 * enter and exit calls.
 */
package com.fennoria.p2p.tnp2p.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 弹窗确定按钮事件监听器
 */

@NBSInstrumented
final class SureClickListener implements View.OnClickListener {
    private final BalanceSwitchDialog.Builder builder;
    /**
     * The dialog passed on is the one build() created along with this listener, not one looked up
     * from the clicked view.
     */
    private final BalanceSwitchDialog dialog;

    SureClickListener(BalanceSwitchDialog.Builder builder, BalanceSwitchDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        builder.onSureClick(dialog, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
