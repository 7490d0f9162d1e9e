/*
 * Handles a click by calling resendSms on the SmsVerifyDialog2 it holds, with click tracing hooks
 * around the call.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActionClickListener implements View.OnClickListener {
    final SmsVerifyDialog2 smsDialog;

    ActionClickListener(SmsVerifyDialog2 dialog) {
        this.smsDialog = dialog;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the handler body, so the work done by resendSms
        // is counted inside the traced click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        smsDialog.resendSms();
        NBSEventTraceEngine.onClickEventExit();
    }
}
