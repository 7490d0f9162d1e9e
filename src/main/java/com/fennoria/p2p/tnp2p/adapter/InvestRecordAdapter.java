/*
 * Binds investment records to list rows showing the title, the invested amount, earned and
 * expected interest (each with a 元 suffix) and a status label. A null record list is treated as
 * empty: getCount returns 0, getRecord returns null, and getView skips binding when no record
 * comes back. The status label's background is tinted with the record's own status color, so each
 * state gets its own badge color without separate drawables.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.InvestRecordModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

public class InvestRecordAdapter extends BaseAdapter {

    private Context context;
    public List<InvestRecordModel> records;

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    public InvestRecordAdapter(Context context, List<InvestRecordModel> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return records == null ? 0 : records.size();
    }

    public InvestRecordModel getRecord(int position) {
        // Only a null list yields null; a position outside a non-null list still throws from
        // List.get.
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvestRecordViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_investlist,
                    parent, false);

            viewHolder = new InvestRecordViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_investlist_name);
            viewHolder.expectInterestView = (TextView) convertView.findViewById(R.id.item_investlist_expect_interest);
            viewHolder.interestAmountView = (TextView) convertView.findViewById(R.id.item_investlist_interest_amount);
            viewHolder.investAmountView = (TextView) convertView.findViewById(R.id.item_investlist_invest_amount);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.item_investlist_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvestRecordViewHolder) convertView.getTag();
        }

        InvestRecordModel model = getRecord(position);
        // Guards against the null that getRecord returns when records is null.
        if (model != null) {
            viewHolder.interestAmountView.setText(AppFormatUtils.formatNumber(model.interestAmount) + "元");
            viewHolder.investAmountView.setText(AppFormatUtils.formatNumber(model.amount) + "元");
            viewHolder.expectInterestView.setText(AppFormatUtils.formatNumber(model.expectInterest) + "元");
            viewHolder.titleView.setText(model.title);
            viewHolder.statusView.setText(model.getStatusChineseName());
            // SRC_ATOP keeps the background's shape and alpha but paints it in the status color.
            viewHolder.statusView.getBackground().setColorFilter(model.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        }

        return convertView;
    }

    class InvestRecordViewHolder {
        TextView titleView, expectInterestView, interestAmountView, investAmountView,
                statusView;
    }
}
