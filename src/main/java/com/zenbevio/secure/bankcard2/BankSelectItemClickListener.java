/*
 * Turns a tap in the card list into a CardSelectCallback call and then closes the dialog.
 * getItemAtPosition returns the adapter's item, which is null only on the last row, so null means
 * paying with a new card.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.model.BankCard;

/**
 * A tap in the card list dialog: picks the card (or a new card, on the last row) and closes the
 * dialog.
 */
@NBSInstrumented
class BankSelectItemClickListener implements AdapterView.OnItemClickListener {

    private final BankSelectDialog dialog;

    BankSelectItemClickListener(BankSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trace enter and exit calls bracket the whole handler.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, parent, view, position, id);
        Object card = parent.getItemAtPosition(position);
        if (card != null) {
            // The callback runs before dismiss, so it still sees the dialog open.
            dialog.callback.onCardSelected((BankCard) card);
        } else {
            dialog.callback.openPayMain();
        }
        dialog.dismiss();
        NBSEventTraceEngine.onItemClickExit();
    }
}
