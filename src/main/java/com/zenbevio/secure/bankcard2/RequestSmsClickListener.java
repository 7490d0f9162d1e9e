/*
 * Moves focus to the dialog's SMS code field, then asks the dialog to request a code, with the two
 * tracing agents' calls around the work.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Send-SMS button handler.
 */
@NBSInstrumented
class RequestSmsClickListener implements View.OnClickListener {

	final BankCardPayDialog dialog;

	RequestSmsClickListener(BankCardPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        VdsAgent.onClick(this, v);
		// Focus moves to the code field before the request is made, so the user can type the code
		// as soon as it arrives.
		this.dialog.smsInput.setFocusable(true);
		// setFocusable(true) comes first because requestFocus fails on a view that cannot take
		// focus.
		this.dialog.smsInput.requestFocus();
		this.dialog.requestSms();
        NBSEventTraceEngine.onClickEventExit();
	}

}
