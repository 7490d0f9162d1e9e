package com.zenbevio.secure.d;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbevio.secure.util.PayUtils;

/**
 * The bank picker: a debit / credit tab row above the list of banks.
 */
public class BankSelectLayout extends LinearLayout {

    public BankSelectLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);

        RadioGroup tabs = new RadioGroup(context);
        tabs.setId(ViewIds.cardTypeGroup);
        tabs.setOrientation(HORIZONTAL);
        RadioButton bankTab = new RadioButton(context);
        bankTab.setId(ViewIds.bankTab);
        bankTab.setText(PayConstants.DEBIT_CARD_NAME);
        tabs.addView(bankTab, new RadioGroup.LayoutParams(0, -2, 1.0F));
        RadioButton cardTab = new RadioButton(context);
        cardTab.setId(ViewIds.cardTab);
        cardTab.setText(PayConstants.CREDIT_CARD_NAME);
        tabs.addView(cardTab, new RadioGroup.LayoutParams(0, -2, 1.0F));
        addView(tabs, new LayoutParams(-1, -2));

        ListView list = new ListView(context);
        list.setId(ViewIds.bankList);
        addView(list, new LayoutParams(-1, PayUtils.dip2px(context, 280.0F)));
    }
}
