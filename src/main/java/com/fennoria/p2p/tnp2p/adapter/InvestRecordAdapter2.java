/*
 * Binds InvestRecordModel records to investment list rows showing the name, invested amount, a
 * status badge and two columns whose labels and values depend on the status. getView reuses row
 * views through an InvestRecordHolder kept in the view tag, then fills each amount as formatNumber
 * output followed by 元. A LOCKING record shows its earned interest and its lock end date; any
 * other status shows expected and earned interest.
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

public class InvestRecordAdapter2 extends BaseAdapter {
    public  List<InvestRecordModel> records;
    private Context context;
    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }
    public InvestRecordAdapter2(Context context,List<InvestRecordModel> records) {
        this.records = records;
        this.context = context;
    }



    @Override
    public int getCount() {
        return records == null ? 0 :records.size();
    }

    public InvestRecordModel getRecord(int i){
        return records == null ? null :records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InvestRecordHolder holder = null;
        if(view == null) {
            // Inflation and view lookup happen only for a fresh row; the holder stored as the tag
            // serves every recycled row.
            view = LayoutInflater.from(context).inflate(R.layout.item_investlist,
                    viewGroup, false);
            holder = new InvestRecordHolder();
            holder.nameView = (TextView) view.findViewById(R.id.item_investlist_name);
            holder.expectInterestView = (TextView) view.findViewById(R.id.item_investlist_expect_interest);
            holder.interestAmountView = (TextView) view.findViewById(R.id.item_investlist_interest_amount);
            holder.investAmountView = (TextView) view.findViewById(R.id.item_investlist_invest_amount);
            holder.statusView = (TextView) view.findViewById(R.id.item_investlist_status);
            holder.intro2View = (TextView) view.findViewById(R.id.item_investlist_intro2);
            holder.intro3View = (TextView) view.findViewById(R.id.item_investlist_intro3);
            view.setTag(holder);
        }else {
            holder = (InvestRecordHolder) view.getTag();
        }
        InvestRecordModel model = getRecord(i);
        if(model != null) {
            // The status branch below sets the expected-interest and earned-interest texts again,
            // so only the invested amount keeps the value set in this group.
            holder.interestAmountView.setText(AppFormatUtils.formatNumber(model.interestAmount)+"元");
            holder.investAmountView.setText(AppFormatUtils.formatNumber(model.amount)+"元");
            holder.expectInterestView.setText(AppFormatUtils.formatNumber(model.expectInterest)+"元");
            holder.nameView.setText(model.investmentName);

            holder.statusView.setText(model.getStatusChineseName());
            // The status background is tinted with the model's status color, and SRC_ATOP paints
            // that color over the drawable while keeping its shape.
            holder.statusView.getBackground().setColorFilter(model.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
            //根据状态来判断显示信息
            if(model.status.equals("LOCKING")){
                // For LOCKING, the middle column shows the interest already earned and the last
                // column shows lockedEndAt as plain text, with both labels changed to match.
                holder.expectInterestView.setText(AppFormatUtils.formatNumber(model.interestAmount)+"元");
                holder.interestAmountView.setText(model.lockedEndAt);
                holder.intro2View.setText("已收益");
                holder.intro3View.setText("锁定结束日");
            }else {
                // Any status other than the exact string LOCKING, including a different letter
                // case, takes this branch.
                holder.expectInterestView.setText(AppFormatUtils.formatNumber(model.expectInterest)+"元");
                holder.interestAmountView.setText(AppFormatUtils.formatNumber(model.interestAmount)+"元");
                holder.intro2View.setText("预期收益");
                holder.intro3View.setText("已收益");
            }
        }
        return view;
    }

    class InvestRecordHolder{
        TextView nameView,expectInterestView,interestAmountView,investAmountView,statusView;
        TextView intro2View,intro3View;
    }
}
