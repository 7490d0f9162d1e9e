/*
 * Wired to the SMS dialog's send button. Each click runs requestSms, which starts a pay task
 * carrying the current smsStatus and restarts the countdown that keeps the button disabled.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ResendClickListener implements View.OnClickListener {
    final SmsVerifyDialog smsDialog;

    ResendClickListener(SmsVerifyDialog dialog) {
        this.smsDialog = dialog;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        smsDialog.requestSms();
        NBSEventTraceEngine.onClickEventExit();
    }
}
