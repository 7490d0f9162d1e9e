/*
 * Shows a bank or card picker inside a PayDialog. The adapter sits in a static field so the
 * item-click and tab-change listeners can reach it. Each call replaces that adapter, and the
 * listeners read whichever one was set last. The list shown first depends on the preselected item
 * and on which lists are empty.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenbevio.secure.adapter.BankItemAdapter;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.d.BankSelectLayout;
import com.zenbevio.secure.d.ViewIds;

import java.util.List;

public class BankSelector {
    static BankItemAdapter adapter;

    public static void showBankSelector(Context context, List bankList, List cardList, BankItem param,
                                 BankItemSelectListener callback) {
        View view = new BankSelectLayout(context);
        RadioGroup cardTypeGroup = (RadioGroup) view.findViewById(ViewIds.cardTypeGroup);
        ListView bankListView = (ListView) view.findViewById(ViewIds.bankList);
        PayDialog dialog = new PayDialog(context);

        adapter = new BankItemAdapter(context);
        adapter.setSelectedItem(param);
        bankListView.setAdapter(adapter);

        bankListView.setOnItemClickListener(new BankItemClickListener(callback,dialog));
        cardTypeGroup.setOnCheckedChangeListener(new BankTypeCheckListener(bankList,cardList));
        // A preselected item of card type "0" opens on the card tab; the tab bar is hidden only
        // when the bank list exists but is empty.
        if ((null != param) && (param.cardType.equals("0"))) {
            adapter.setItems(cardList);
            cardTypeGroup.check(ViewIds.cardTab);
            if (null != bankList) {
                if (bankList.size() == 0) {
                    cardTypeGroup.setVisibility(View.GONE);
                }
            }
        } else if ((null != bankList) && (bankList.size() == 0) && (null != cardList) && (cardList.size() > 0)) {
            // Reached when the bank list is empty but not null and the card list has items. For
            // example, with no preselection, no banks and two cards, the cards are shown with no
            // tabs.
            adapter.setItems(cardList);
            cardTypeGroup.setVisibility(View.GONE);
        } else {
            // Every other case, including a null bank list, opens on the bank tab.
            adapter.setItems(bankList);
            cardTypeGroup.check(ViewIds.bankTab);
        }
        dialog.setBodyView(view);
        dialog.setBodyMode(0);
        dialog.show();
    }

}
