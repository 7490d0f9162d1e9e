/*
 * Click handler that starts BaseActivity with activity_proxy "PayIntro", using the context of the
 * SmsVerifyDialog2 it holds; the dialog itself stays open.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.activity.BaseActivity;

@NBSInstrumented
class PayIntroClickListener implements View.OnClickListener {
    final SmsVerifyDialog2 smsDialog;

    PayIntroClickListener(SmsVerifyDialog2 dialog) {
        this.smsDialog = dialog;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // A plain startActivity with no request code, so nothing reports back to the dialog when
        // that screen closes.
        Intent intent = new Intent(smsDialog.context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        smsDialog.context.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
