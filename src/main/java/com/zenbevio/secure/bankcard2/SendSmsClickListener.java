/*
 * Wired to the SMS dialog's confirm button. A click runs sendSms, which shows a toast when the
 * code field is blank and otherwise starts a pay task with the entered code.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SendSmsClickListener implements View.OnClickListener {
    final SmsVerifyDialog smsDialog;

    SendSmsClickListener(SmsVerifyDialog dialog) {
        this.smsDialog = dialog;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        smsDialog.sendSms();
        NBSEventTraceEngine.onClickEventExit();
    }
}
