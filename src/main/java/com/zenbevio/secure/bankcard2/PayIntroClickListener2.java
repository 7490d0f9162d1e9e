/*
 * Handles the action icon of the payment dialog by starting BaseActivity from the controller's
 * activity with activity_proxy set to PayIntro, while the payment dialog itself is left as it is.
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
class PayIntroClickListener2 implements View.OnClickListener {
	final PayController controller;

	PayIntroClickListener2(final PayController controller) {
		this.controller = controller;
	}

	@Override
	@Instrumented
	public void onClick(final View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		// Started without a request code, so nothing comes back to onActivityResult.
		Intent intent = new Intent(controller.activity, BaseActivity.class);
		intent.putExtra("activity_proxy",
				"PayIntro");
		controller.activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
