/*
 * Handles the confirm button of the remove-card dialog for one BankCard, fixed when the dialog is
 * built. A click starts the removal through BankCardListPage.removeCard and then dismisses the
 * page's pending dialog. Enter and exit tracing calls bracket that work.
 */
package com.zenbevio.secure.bankcard;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.util.PayUtils;

@NBSInstrumented
class CardRemoveClickListener implements View.OnClickListener {
    final BankCardListPage owner;
    private final BankCard card;

    CardRemoveClickListener(BankCardListPage owner, BankCard card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        owner.removeCard(card);
        PayUtils.dismissDialog(owner.pendingRequest);
        NBSEventTraceEngine.onClickEventExit();
    }
}
