/*
 * Shows transaction records, one row each with the creation time, the fund type description and
 * the amount followed by the yuan character. The list may be null, in which case the count is 0
 * and getTransaction returns null. The amount is orange when fundDirection is "POSITIVE" and black
 * otherwise. The Context sits behind a SoftReference and is read only when a new row has to be
 * inflated.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.ResourceUtil;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 交易记录适配器
 */

public class TransactionHistoryAdapter extends BaseAdapter {
    /**
     * Public and read live, so a caller that swaps or edits the list sees the change on the next
     * count or bind.
     */
    public List<TransactionHistoryModel> transactions;

    public Object getItem(int i) {
        return getTransaction(i);
    }

    private SoftReference<Context> contextRef;


    public TransactionHistoryAdapter(Context context, List<TransactionHistoryModel> transactions) {
        // Holds the Context softly, so this adapter alone does not keep it reachable.
        contextRef = new SoftReference<Context>(context);
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions == null ? 0 : transactions.size();
    }

    public TransactionHistoryModel getTransaction(int position) {
        return transactions == null ? null : transactions.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        TransactionViewHolder viewHolder;

        if (v == null) {
            viewHolder = new TransactionViewHolder();
            LayoutInflater inflater = LayoutInflater.from(contextRef.get());
            v = inflater.inflate(R.layout.item_transaction_history, vg, false);
            viewHolder.dateView = (TextView) v.findViewById(R.id.item_transaction_history_date);
            viewHolder.nameView = (TextView) v.findViewById(R.id.item_transaction_history_name);
            viewHolder.moneyView = (TextView) v.findViewById(R.id.item_transaction_history_money);
            v.setTag(viewHolder);
        } else {
            viewHolder = (TransactionViewHolder) v.getTag();
        }

        TransactionHistoryModel transaction = getTransaction(position);

        if (transaction != null) {
            viewHolder.dateView.setText(transaction.createdAt);
            viewHolder.nameView.setText(transaction.fundTypeDesc);
            // The amount text is the field's string form followed by a fixed unit character.
            String moneyText = transaction.transactionAmount + "元";

            if (transaction.fundDirection.equals("POSITIVE")) {
                // The colour is read through ResourceUtil with the row view's own Context rather
                // than contextRef.
                viewHolder.moneyView.setTextColor(ResourceUtil.getColor(viewHolder.moneyView.getContext(), R.color.orange_7));
            } else {
                viewHolder.moneyView.setTextColor(Color.BLACK);
            }

            viewHolder.moneyView.setText(moneyText);
        }
        return v;
    }

    static class TransactionViewHolder {
        TextView nameView;
        TextView dateView;
        TextView moneyView;
    }
}
