/*
 * Handles the action icon of the bank card payment dialog by starting BaseActivity with the
 * activity_proxy extra "PayIntro".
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
class IntroClickListener implements View.OnClickListener {

	final BankCardPayDialog dialog;

	IntroClickListener(BankCardPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(final View v) {
        // The trace enter and exit calls bracket the click work for the instrumentation libraries,
        // so any new work belongs between them.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        VdsAgent.onClick(this, v);
		Intent intent = new Intent(this.dialog.context, BaseActivity.class);
		intent.putExtra("activity_proxy", "PayIntro");
		this.dialog.context.startActivity(intent);

        NBSEventTraceEngine.onClickEventExit();
	}

}
