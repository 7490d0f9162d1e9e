/*
 * Handles the cancel button of SmsVerifyDialog by closing the dialog and giving the session a
 * fixed result with ret_code 1006.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.model.PayResult;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {

    final SmsVerifyDialog smsDialog;

    CancelClickListener(SmsVerifyDialog dialog) {
        this.smsDialog = dialog;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // dismissDialog also cancels the SMS countdown; only after that is the result handed to
        // the session's returnResult.
        smsDialog.dismissDialog();
        smsDialog.order.returnResult(new PayResult("{'ret_code':'1006','ret_msg':'\u7528\u6237\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8\u64cd\u4f5c'}"));
        NBSEventTraceEngine.onClickEventExit();
    }
}
