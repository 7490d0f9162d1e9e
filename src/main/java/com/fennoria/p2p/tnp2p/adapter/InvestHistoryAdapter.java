/*
 * Binds InvestmentModel records to list rows that show the join time, phone, formatted amount and
 * an optional auto-invest tag. getView inflates item_investment_history only when no recycled view
 * is given. It caches the four TextViews in an InvestHistoryHolder kept as the view tag, so later
 * binds only fill in text.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.InvestmentModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public class InvestHistoryAdapter extends BaseAdapter {
    public List<InvestmentModel> records;
    /**
     * getView dereferences this with get() both to inflate rows and to load the price format
     * string, so the context must still be reachable while rows bind.
     */
    private SoftReference<Context> contextRef;

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    public InvestHistoryAdapter(Context context,List<InvestmentModel> records) {
        contextRef = new SoftReference<Context>(context);
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return records == null ? 0 :records.size();
    }

    public InvestmentModel getRecord(int i){
        // Returns null only when the list itself is null; an out-of-range index goes straight to
        // List.get.
        return records == null ? null :records.get(i);
    }

    @Override
                                                                                            public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InvestHistoryHolder holder = null;
        if(view == null) {
            holder = new InvestHistoryHolder();
            view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_investment_history,
                    viewGroup, false);
            holder.dateView = (TextView) view.findViewById(R.id.item_investment_history_date);
            holder.phoneView = (TextView) view.findViewById(R.id.item_investment_history_phone);
            holder.moneyView = (TextView) view.findViewById(R.id.item_investment_history_money);
            holder.autoToolTagView = (TextView) view.findViewById(R.id.item_investment_history_auto_tool_tag);
            view.setTag(holder);
        }else {
            holder = (InvestHistoryHolder) view.getTag();
        }
        InvestmentModel model = getRecord(i);
        if(model != null) {
            holder.dateView.setText(model.joinAt);
            holder.phoneView.setText(model.phone);
            // The formatted amount fills the common_price_with_unit format string.
            holder.moneyView.setText(String.format(contextRef.get().getString(R.string.common_price_with_unit),
                    AppFormatUtils.formatNumber(model.amount)));
            // The tag is hidden explicitly when the description is empty, because a recycled row
            // may still show the tag of an earlier record.
            if(!TextUtils.isEmpty(model.autoInvestDesc)) {
                holder.autoToolTagView.setVisibility(View.VISIBLE);
                holder.autoToolTagView.setText(model.autoInvestDesc);
            }else {
                holder.autoToolTagView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    static class InvestHistoryHolder{
        TextView dateView,phoneView,moneyView,autoToolTagView;
    }
}
