/*
 * Opens the bank card list when its view is clicked, replacing any card list dialog the shared
 * PayController already holds with a new BankSelectDialog built from the controller's activity,
 * session and card-selection callback.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardListClickListener implements View.OnClickListener {
	final PayController controller;

	CardListClickListener(final PayController controller) {
		this.controller = controller;
	}

	@Override
	@Instrumented
	public void onClick(final View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		VdsAgent.onClick(this, v);
		// An older list dialog is dismissed first so only the newest one stays in the controller's
		// field; an exception while dismissing is swallowed so the new dialog still opens.
		if (controller.cardListDialog != null) {
			try {
				controller.cardListDialog.dismiss();
			} catch (Exception e) {
			}
		}
		controller.cardListDialog = new BankSelectDialog(
				controller.activity, controller.payInfo, controller.callback);
		controller.cardListDialog.show();
		NBSEventTraceEngine.onClickEventExit();
	}
}
