/*
 * Confirm action of the PayAuthFlow dialog: it opens BaseActivity with activity_proxy
 * "PayAuthIdCard" and waits for a result.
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
class IdCardClickListener implements View.OnClickListener {
    final PayAuthFlow authFlow;

    IdCardClickListener(PayAuthFlow flow) {
        authFlow = flow;
    }

    @Instrumented
    @Override
    public void onClick(View v) {

        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        Intent localIntent = new Intent(authFlow.activity, BaseActivity.class);
        localIntent.putExtra("activity_proxy", "PayAuthIdCard");
        // Request code 1 is one that PayAuthFlow registered with the activity, so the result
        // returns to its onActivityResult, which then opens the pattern lock step. The confirm
        // dialog is not closed here.
        authFlow.activity.startActivityForResult(localIntent, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
