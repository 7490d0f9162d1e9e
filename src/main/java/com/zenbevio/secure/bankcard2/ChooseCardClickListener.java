/*
 * Opens the bank card list when the change-card view is clicked, first closing any list dialog
 * left from an earlier click.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChooseCardClickListener implements View.OnClickListener {

	final BankCardPayDialog dialog;

	ChooseCardClickListener(BankCardPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        VdsAgent.onClick(this, v);
		if (this.dialog.cardListDialog != null) {
			// A failure while dismissing the old list is ignored, so the new list still opens.
			try {
				this.dialog.cardListDialog.dismiss();
			} catch (Exception e) {
			}
		}
		// The new list reports picks through the pay dialog's shared callback, a BankCardCallback.
		this.dialog.cardListDialog = new BankSelectDialog(this.dialog.context,
				this.dialog.order, this.dialog.callback);
		this.dialog.cardListDialog.show();
        NBSEventTraceEngine.onClickEventExit();
	}

}
