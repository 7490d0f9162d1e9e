/*
 * Turns a tap on the bank list into a selection. The item at the tapped position is read from the
 * adapter that BankSelector keeps in a static field and passed to the selection callback. The
 * picker dialog is then dismissed.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.model.BankItem;

@NBSInstrumented
class BankItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final BankItemSelectListener callback;
    private final PayDialog dialog;

    BankItemClickListener(BankItemSelectListener paramBankItemSelectListener, PayDialog dialog) {
        this.callback = paramBankItemSelectListener;
        this.dialog = dialog;
    }

    @Instrumented
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, index, this);
        VdsAgent.onItemClick(this, parent, view, index, id);
        // Reads BankSelector.adapter at click time, so the item comes from whichever list the tabs
        // last loaded into it.
        BankItem param = BankSelector.adapter.getBankItem(index);
        this.callback.onItemSelected(param);
        this.dialog.dismiss();
        NBSEventTraceEngine.onItemClickExit();
    }
}
