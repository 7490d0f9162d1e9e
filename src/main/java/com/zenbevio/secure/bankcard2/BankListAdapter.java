/*
 * Feeds the card list from the dialog's bankItems and always adds one last row, so a null or empty
 * list still shows the new-card row. getItem returns null for that row, which is how a tap on it
 * is told apart from a tap on a card.
 */
package com.zenbevio.secure.bankcard2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevio.secure.d.BankCardItemView;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.util.BankCardUtils;

/**
 * Rows of the card list dialog: the bound cards, "维护中" on a card the merchant does not take
 * now, and a last row to pay with a new card.
 */
class BankListAdapter extends BaseAdapter {

    private final BankSelectDialog dialog;

    BankListAdapter(BankSelectDialog dialog) {
        this.dialog = dialog;
    }

    private int cardCount() {
        return dialog.bankItems == null ? 0 : dialog.bankItems.size();
    }

    @Override
    public int getCount() {
        // The +1 is the new-card row after all the cards.
        return cardCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Null marks the new-card row.
        return position < cardCount() ? dialog.bankItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a BankCardItemView, since the ids below are looked up
        // inside that view.
        View row = convertView instanceof BankCardItemView ? convertView : new BankCardItemView(dialog.context);
        TextView name = (TextView) row.findViewById(ViewIds.bankNameViewId);
        TextView tail = (TextView) row.findViewById(ViewIds.cardTailViewId);
        View state = row.findViewById(ViewIds.maintenanceStateViewId);
        if (position < cardCount()) {
            BankCard card = (BankCard) dialog.bankItems.get(position);
            name.setText(card.bankName);
            String no = card.cardNo;
            // Shows the last four characters, so a number ending in 1234 gives 尾号1234; a number of
            // four or fewer characters is shown whole.
            tail.setText("尾号" + (no.length() > 4 ? no.substring(no.length() - 4) : no));
            state.setVisibility(BankCardUtils.isUnsupported(dialog.payRecord.getPayConfig(), card) ? View.VISIBLE : View.GONE);
        } else {
            name.setText("使用新卡支付");
            tail.setText("");
            // Reset because rows are recycled, and a reused card row may have shown the
            // maintenance label.
            state.setVisibility(View.GONE);
        }
        return row;
    }
}
