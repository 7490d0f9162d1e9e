/*
 * Recycler adapter for the daily income history. The caller passes the items together with the
 * positions of the highest and lowest day. Each bind formats the date and amount, then labels the
 * row when its position equals one of those indexes.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.FundIncomeHistoryModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

/**
 * The daily income history: each day's date and income; the days of the largest and smallest income (the indexes
 * given) are marked.
 */
public class FundHistoryAdapter extends RecyclerView.Adapter<FundHistoryAdapter.ViewHolder> {
    private final Context context;
    private final List<FundIncomeHistoryModel> items;
    /**
     * A position within items, not an income value.
     */
    private final int minIndex;
    /**
     * When it equals minIndex, that row shows 最高, because maxIndex is checked first.
     */
    private final int maxIndex;

    public FundHistoryAdapter(Context context, List<FundIncomeHistoryModel> items, int minIndex, int maxIndex) {
        this.context = context;
        this.items = items;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fund_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FundIncomeHistoryModel item = items.get(position);
        // item.date is taken as epoch milliseconds and shown as yyyy-MM-dd. A new formatter is
        // built for each row.
        holder.dateView.setText(AppFormatUtils.createChineseDateFormat("yyyy-MM-dd").format(new java.util.Date(item.date)));
        // For example, an income of 12.5 shows as formatNumber(12.5) with 元 appended.
        holder.incomeView.setText(AppFormatUtils.formatNumber(item.income) + "元");
        // Rows other than the two marked ones get empty text, which clears any label left from
        // recycling.
        holder.markView.setText(position == maxIndex ? "最高" : position == minIndex ? "最低" : "");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three text views once per inflated row, so a bind only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dateView;
        final TextView incomeView;
        final TextView markView;

        ViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.item_fund_history_date);
            incomeView = (TextView) itemView.findViewById(R.id.item_fund_history_income);
            markView = (TextView) itemView.findViewById(R.id.item_fund_history_mark);
        }
    }
}
