/*
 * Forwards clicks on the second option text of a BalanceSwitchDialog to the Builder that built it,
 * which runs option2Callback with that dialog. VdsAgent is told of the click first, and the whole
 * handling sits between NBSEventTraceEngine enter and exit calls.
 */
package com.fennoria.p2p.tnp2p.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 弹窗第二个选项事件监听器
 */

@NBSInstrumented
final class Option2ClickListener implements View.OnClickListener {
    private final BalanceSwitchDialog.Builder builder;
    private final BalanceSwitchDialog dialog;

    Option2ClickListener(BalanceSwitchDialog.Builder builder, BalanceSwitchDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        builder.onOption2Click(dialog, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
