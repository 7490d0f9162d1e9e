/*
 * Hands a tap on the pay button to the dialog's submitPayment, after reporting the click to both
 * tracing agents.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Pay button handler; the trace calls must bracket the action.
 */
@NBSInstrumented
class SubmitPaymentClickListener implements View.OnClickListener {

	/**
	 * The dialog whose submitPayment runs, fixed at construction.
	 */
	final BankCardPayDialog dialog;

	SubmitPaymentClickListener(final BankCardPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(final View v) {
        // Enter and exit are paired around submitPayment; if that call throws, the exit call is
        // skipped.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // VdsAgent records the click before the payment starts.
        VdsAgent.onClick(this, v);
		this.dialog.submitPayment();
        NBSEventTraceEngine.onClickEventExit();
	}

}
