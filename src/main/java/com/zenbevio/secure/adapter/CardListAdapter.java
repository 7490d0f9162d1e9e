package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevio.secure.d.BankCardItemView;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.util.BankCardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bound cards: bank, last four digits, and "维护中" for a card whose bank the merchant
 * does not support now.
 */
public class CardListAdapter extends BaseAdapter {

    private final Context context;
    private final SessionInfo session;
    private final List<CardListItem> items = new ArrayList<CardListItem>();

    public CardListAdapter(Context context, SessionInfo session) {
        this.context = context;
        this.session = session;
    }

    public void setCards(List<BankCard> cards) {
        items.clear();
        for (BankCard card : cards) {
            items.add(new CardListItem(card));
        }
        notifyDataSetChanged();
    }

    public CardListItem getCardItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView instanceof BankCardItemView ? convertView : new BankCardItemView(context);
        BankCard card = items.get(position).card;
        ((TextView) row.findViewById(ViewIds.bankNameViewId)).setText(card.bankName);
        String no = card.cardNo;
        ((TextView) row.findViewById(ViewIds.cardTailViewId)).setText("尾号" + (no.length() > 4 ? no.substring(no.length() - 4) : no));
        row.findViewById(ViewIds.maintenanceStateViewId).setVisibility(
                BankCardUtils.isUnsupported(session.getPayConfig(), card) ? View.VISIBLE : View.GONE);
        return row;
    }
}
