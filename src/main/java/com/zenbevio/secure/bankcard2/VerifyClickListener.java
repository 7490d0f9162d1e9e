/*
 * Handles the pay button of the payment dialog by calling verifyThenPay, which either pays at once
 * or first opens the pattern lock, depending on the verify method.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VerifyClickListener implements View.OnClickListener {
	final PayController controller;

	VerifyClickListener(final PayController controller) {
		this.controller = controller;
	}

	@Override
	@Instrumented
	public void onClick(final View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		controller.verifyThenPay();
		NBSEventTraceEngine.onClickEventExit();
	}
}
