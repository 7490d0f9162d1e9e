/*
 * Swaps the static BankSelector adapter between the bank list and the card list when a tab is
 * picked; any other checked id leaves the adapter as it is.
 */
package com.zenbevio.secure.bankcard2;

import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.d.ViewIds;

import java.util.List;

class BankTypeCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    private final List bankList;
    private final List cardList;

    BankTypeCheckListener(List bankList, List cardList) {
        this.bankList = bankList;
        this.cardList = cardList;
    }

    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Because showBankSelector registers this listener before calling check(), a tab change
        // made there can also land here and load the same list again.
        if (checkedId == ViewIds.bankTab) {
            BankSelector.adapter.setItems(this.bankList);
        } else if (checkedId == ViewIds.cardTab) {
            BankSelector.adapter.setItems(this.cardList);
        }
    }
}
