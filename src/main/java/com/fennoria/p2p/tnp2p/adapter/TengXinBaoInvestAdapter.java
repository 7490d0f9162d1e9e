/*
 * Binds TengXinBao investment records to list rows, showing the title, the invested amount,
 * settled principal and interest, and a status badge tinted in the status color. One text field
 * and its label change with state: OVERDUE rows show overdue days, SIGNED rows show the next
 * collection day, and others show the investment date. Rows whose statusCn equals 已结清 hide the
 * surplus block instead. A null record list is treated as empty, and binding is skipped when
 * getRecord returns null.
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
import com.fennoria.p2p.tnp2p.model.InvestmentRecordForTengXinBaoModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

public class TengXinBaoInvestAdapter extends BaseAdapter {

    private Context context;
    public List<InvestmentRecordForTengXinBaoModel> records;

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    public TengXinBaoInvestAdapter(Context context, List<InvestmentRecordForTengXinBaoModel> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return records == null ? 0 : records.size();
    }

    public InvestmentRecordForTengXinBaoModel getRecord(int position) {
        // Only a null list gives null; positions past the end still throw from List.get.
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TengXinBaoInvestViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_investlist_tengxinbao,
                    parent, false);

            viewHolder = new TengXinBaoInvestViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_investlist_name);
            // This layout reuses the invest-list ids, so the expect_interest slot carries settled
            // principal and interest, and the interest_amount slot carries the date or overdue-day
            // value.
            viewHolder.settledAmountView = (TextView) convertView.findViewById(R.id.item_investlist_expect_interest);
            viewHolder.dateOrInterestView = (TextView) convertView.findViewById(R.id.item_investlist_interest_amount);
            viewHolder.investAmountView = (TextView) convertView.findViewById(R.id.item_investlist_invest_amount);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.item_investlist_status);
            viewHolder.dateLabelView = (TextView) convertView.findViewById(R.id.item_investlist_tengxinbao_status2);
            // Kept as a plain View because only its visibility is changed.
            viewHolder.surplusView = convertView.findViewById(R.id.item_product_surplus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TengXinBaoInvestViewHolder) convertView.getTag();
        }

        InvestmentRecordForTengXinBaoModel model = getRecord(position);
        if (model != null) {
            viewHolder.investAmountView.setText(AppFormatUtils.formatNumber(model.investmentAmount) + "元");
            viewHolder.settledAmountView.setText(AppFormatUtils.formatNumber(model.settledPrincipalAndInterest) + "元");
            viewHolder.titleView.setText(model.title);
            viewHolder.statusView.setText(model.getStatusChineseName());
            // SRC_ATOP keeps the badge background's shape but paints it in the status color.
            viewHolder.statusView.getBackground().setColorFilter(model.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
            // Reset to visible on every bind so that a recycled row hidden for a settled record
            // shows the block again.
            viewHolder.surplusView.setVisibility(View.VISIBLE);
            // Order matters: status is checked for OVERDUE before statusCn, so an overdue row
            // shows overdue days even if statusCn reads 已结清. Both status and statusCn must be
            // non-null.
            if(model.status.equals("OVERDUE")){
                viewHolder.dateOrInterestView.setText(model.overdueDays + "天");
                viewHolder.dateLabelView.setText("逾期天数");
            }else if(model.statusCn.equals("已结清")){
                // INVISIBLE keeps the block's space, so the row height matches other rows; the
                // date text and its label are not set on this path.
                viewHolder.surplusView.setVisibility(View.INVISIBLE);
            }else if(model.status.equals("SIGNED")){
                viewHolder.dateOrInterestView.setText(model.nextCollectionDay);
                viewHolder.dateLabelView.setText("下一回款日");
            }else{
                // Fallback for any other status: the investment date under its label.
                viewHolder.dateOrInterestView.setText(model.investmentAt);
                viewHolder.dateLabelView.setText("投资日期");
            }
        }

        return convertView;
    }

    class TengXinBaoInvestViewHolder {
        TextView titleView, settledAmountView, dateOrInterestView, investAmountView,
                statusView, dateLabelView;
        View surplusView;
    }
}
