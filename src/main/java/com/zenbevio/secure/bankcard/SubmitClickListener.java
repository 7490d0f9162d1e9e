/*
 * Click handler that dismisses the fragment's payDialog through PayUtils, wrapped in two tracing
 * hooks that mark the click's entry and exit.
 */
package com.zenbevio.secure.bankcard;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.util.PayUtils;

@NBSInstrumented
class SubmitClickListener implements android.view.View.OnClickListener {
	final BankCardFragment owner;

	SubmitClickListener(BankCardFragment fragment) {
		owner = fragment;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		VdsAgent.onClick(this, view);
		// The exit hook runs after the dismiss, so the traced span includes it.
		PayUtils.dismissDialog(owner.payDialog);
		NBSEventTraceEngine.onClickEventExit();
	}

}
