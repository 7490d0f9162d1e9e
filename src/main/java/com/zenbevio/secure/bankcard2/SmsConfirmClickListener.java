/*
 * Forwards the confirm click of SmsVerifyDialog2 to submitSms, which checks the entered code and
 * starts the payment request, with the click tracing calls around it.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 短信验证对话框的确认按钮事件。
 * */
@NBSInstrumented
class SmsConfirmClickListener implements View.OnClickListener {

	final SmsVerifyDialog2 dialog;

	SmsConfirmClickListener( SmsVerifyDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        VdsAgent.onClick(this, v);
		this.dialog.submitSms();
        NBSEventTraceEngine.onClickEventExit();
	}

}
