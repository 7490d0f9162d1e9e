package com.fennoria.p2p.tnp2p.activity.shengxibao;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards check state changes to the activity.
 */
final class ShengXiBaoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ShengXiBaoActivity activity;

    /**
     * Holds the activity strongly for as long as the listener stays attached to a button.
     */
    ShengXiBaoCheckedListener(ShengXiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The analytics agent is told about the change before the activity handles it, so the
        // event is recorded even if the handler throws.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        activity.handleCheckedChanged(buttonView, isChecked);
    }
}
