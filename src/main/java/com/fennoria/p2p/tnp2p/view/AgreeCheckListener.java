/*
 * Keeps a BalanceSwitchDialog's sure button in step with its agree checkbox: each check change is
 * first reported to VdsAgent, then handed to the Builder's static handler, which enables the
 * button only while the box is checked.
 */
package com.fennoria.p2p.tnp2p.view;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 弹窗同意按钮选中状态改变事件监听器
 */

final class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final BalanceSwitchDialog dialog;

    AgreeCheckListener(BalanceSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        BalanceSwitchDialog.Builder.onAgreeCheckedChanged(dialog, buttonView, isChecked);
    }
}
